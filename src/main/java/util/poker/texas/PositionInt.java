package util.poker.texas;

public class PositionInt
{
  /**
   * Positions use the distinct codes 0 to 4, with the blinds last.
   */
  public static final int EARLY = 0;
  public static final int MIDDLE  = 1;
  public static final int LATE  = 2;
  public static final int SB  = 3;
  public static final int BB  = 4;

  // this class should not be instantiable
  private PositionInt() {}
};
