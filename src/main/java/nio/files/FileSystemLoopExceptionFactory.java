/*
 * Creates a FileSystemLoopException for the given file path string, returning it rather than
 * throwing it.
 */
package nio.files;

import java.nio.file.FileSystemLoopException;

public abstract class FileSystemLoopExceptionFactory {

  public static FileSystemLoopException newFileSystemLoopException(String file) {

    return new FileSystemLoopException(file);
  }
}
