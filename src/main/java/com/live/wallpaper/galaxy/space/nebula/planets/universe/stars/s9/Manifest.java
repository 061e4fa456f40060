/*
 * Holds a permission name as a string constant, grouped in a nested class and referenced as
 * Manifest.permission.C2D_MESSAGE.
 */
package com.live.wallpaper.galaxy.space.nebula.planets.universe.stars.s9;

public final class Manifest {
  public static final class permission {
    /**
     * Permission required to receive messages
     */
    public static final String C2D_MESSAGE = "com.live.wallpaper.galaxy.space.nebula.planets.universe.stars.s9.permission.C2D_MESSAGE";
  }
}
