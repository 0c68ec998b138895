/*
 * Empty marker type with no methods; IF_Dummy_ProtectionHolecards extends it.
 */
package bot.module;

public interface IF_GetProposal {}
