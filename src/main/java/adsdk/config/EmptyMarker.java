/*
 * Declares no methods and serves only as a type a class can implement.
 */
package adsdk.config;

public interface EmptyMarker {
}
