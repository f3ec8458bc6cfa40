package com.welnerix.icoandroidlib.maps;

/**
 * Consider this Class as a convenience class, the common base of all xxxxDescriptor
 * geometry objects.
 *
 */
public abstract class GeometryDescriptor {
}
