/*
 * Creates a FileSystemException naming only the affected file, without throwing it.
 */
package nio.files;

import java.nio.file.FileSystemException;

public abstract class FileSystemExceptionFactory {

  public static FileSystemException newFileSystemException(String file) {

    return new FileSystemException(file);
  }
}
