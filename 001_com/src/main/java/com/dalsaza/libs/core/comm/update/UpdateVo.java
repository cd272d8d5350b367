package com.dalsaza.libs.core.comm.update;

/**
 * Update facts: how an available update is to be offered.
 */
public class UpdateVo {
    /** NONE no update; UPDATE optional; SILENCE downloaded quietly; FORCE required; FREE free choice. */
    public enum UpdateStatus {
        NONE, UPDATE, SILENCE, FORCE, FREE
    }
}
