/*
 * Helpers that fetch a resource from an IAssetManager2D by ResourceId, narrowed to a requested
 * class, and check that a texture still has the expected width, height and, for pixel textures,
 * filtering. Both size checks get the object through tryGetResource. On a mismatch they dispose
 * the manager's entry under that id and return null.
 */
package com.ixvevio.drawing.utility;

import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.common.TextureFiltering;

public final class AssetManagerUtil {

    /**
     * Returns the stored pixel texture only if all three properties match exactly. A texture of
     * the right class but, say, 256x256 when 512x512 is asked for counts as a miss.
     */
    public static <T extends IPixelTexture2D> T tryGetPixelTextureWithSize(final IAssetManager2D assetManager, final ResourceId resourceId, final int width, final int height, final TextureFiltering textureFiltering, final Class<T> clazz) {

        final T pixelTexture = AssetManagerUtil.tryGetResource(assetManager, resourceId, clazz);
        if (pixelTexture != null && pixelTexture.getWidth() == width && pixelTexture.getHeight() == height && pixelTexture.getTextureFiltering() == textureFiltering) {
            return pixelTexture;
        }

        // Runs on every miss, including when nothing of the requested class was found. After a
        // null result, no resource is left under resourceId.
        assetManager.disposeResource(resourceId);
        return null;
    }

    /**
     * Narrows the manager's resource to resourceType through Guard.as. The callers above treat a
     * null result as "absent or of another type".
     */
    public static <TResource extends IDisposable> TResource tryGetResource(final IAssetManager2D assetManager, final ResourceId resourceId, final Class<TResource> resourceType) {
        return Guard.as(assetManager.getResource(resourceId), resourceType);
    }

    public static <T extends ITexture2D> T tryGetTextureWithSize(final IAssetManager2D assetManager, final ResourceId resourceId, final int width, final int height, final Class<T> clazz) {

        final T texture = AssetManagerUtil.tryGetResource(assetManager, resourceId, clazz);
        if (texture != null && texture.getWidth() == width && texture.getHeight() == height) {
            return texture;
        }

        assetManager.disposeResource(resourceId);
        return null;
    }
}
