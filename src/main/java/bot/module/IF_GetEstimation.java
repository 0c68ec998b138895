/*
 * Empty marker type with no methods; IF_Estimation extends it.
 */
package bot.module;

public interface IF_GetEstimation {}
