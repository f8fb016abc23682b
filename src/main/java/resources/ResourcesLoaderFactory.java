/*
 * Returns a fresh ResourcesLoader from a static no-argument factory method.
 */
package resources;

import android.content.res.loader.ResourcesLoader;

public abstract class ResourcesLoaderFactory {

  public static ResourcesLoader newResourcesLoader() {
    return new ResourcesLoader();
  }
}
