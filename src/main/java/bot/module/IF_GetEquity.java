/*
 * Empty marker type with no methods; IF_Equity extends it.
 */
package bot.module;

public interface IF_GetEquity {}
