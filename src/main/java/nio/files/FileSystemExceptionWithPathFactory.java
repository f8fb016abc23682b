/*
 * Creates a FileSystemException carrying the file, a second path and a reason string, without
 * throwing it.
 */
package nio.files;

import java.nio.file.FileSystemException;

public abstract class FileSystemExceptionWithPathFactory {

  public static FileSystemException newFileSystemExceptionWithPath(
      String file, String other, String reason) {

    return new FileSystemException(file, other, reason);
  }
}
