/*
 * Declares the four hooks of a file-tree walk, each taking a block that returns a FileVisitResult
 * to steer the walk; leaving a directory gets a nullable IOException, while a failed visit always
 * gets one.
 */
package unnamed

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import kotlin.io.path.ExperimentalPathApi

/**
 * Collects the actions used while visiting a file tree.
 */
@ExperimentalPathApi
@SinceKotlin("1.7")
public interface FileVisitorBuilder {
    public fun onEnterDirectory(block: (directory: Path, attributes: BasicFileAttributes) -> FileVisitResult)

    public fun onLeaveDirectory(block: (directory: Path, exception: IOException?) -> FileVisitResult)

    public fun onVisitFile(block: (file: Path, attributes: BasicFileAttributes) -> FileVisitResult)

    public fun onFailed(block: (file: Path, exception: IOException) -> FileVisitResult)
}
