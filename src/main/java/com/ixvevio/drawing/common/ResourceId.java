package com.ixvevio.drawing.common;

/**
 * Opaque key for a resource kept by an asset manager; compared by identity.
 */
public final class ResourceId {
}
