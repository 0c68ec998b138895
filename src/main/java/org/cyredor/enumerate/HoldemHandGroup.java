package org.cyredor.enumerate;

/**
 * Marker type for hand groups of Texas hold'em.
 */
public interface HoldemHandGroup {}
