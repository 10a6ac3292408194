/*
 * The constructor blocks and passes file creations, modifications and deletions under a directory
 * to a FileActionHandler until the thread is interrupted. Directories are registered once at the
 * start, so with recursive set only subdirectories that exist then are watched. Each signalled key
 * is drained, its events are resolved to full paths and dispatched, and then the key is reset.
 */
package com.zenrora.infrastructure.filewatch;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_DELETE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;
import static java.nio.file.StandardWatchEventKinds.OVERFLOW;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监视目录, 将文件的创建, 修改, 删除交给 handler; 构造后一直运行, 直到所在线程被中断
 */
public class DirectoryWatch {
	private static final Logger log = LoggerFactory.getLogger(DirectoryWatch.class);

	/**
	 * @param recursive 为 true 时同时监视已有的子目录
	 */
	public DirectoryWatch(String dir, boolean recursive, FileActionHandler handler) throws IOException {
		Path root = Paths.get(dir);
		try (WatchService watcher = root.getFileSystem().newWatchService()) {
			try (Stream<Path> dirs = recursive ? Files.walk(root).filter(Files::isDirectory) : Stream.of(root)) {
				for (Path d : (Iterable<Path>) dirs::iterator)
					d.register(watcher, ENTRY_CREATE, ENTRY_MODIFY, ENTRY_DELETE);
			}
			log.debug("watching {}", root.toAbsolutePath());
			while (!Thread.currentThread().isInterrupted()) {
				WatchKey key = watcher.take();
				for (WatchEvent<?> event : key.pollEvents()) {
					if (event.kind() == OVERFLOW)
						continue;
					// The watchable is the registered directory and the context is the entry's
					// relative name, so a.txt changing in sub gives sub/a.txt.
					Path target = ((Path) key.watchable()).resolve((Path) event.context());
					if (event.kind() == ENTRY_CREATE)
						handler.handleCreate(target);
					else if (event.kind() == ENTRY_MODIFY)
						handler.handleModify(target);
					else
						handler.handleDelete(target);
				}
				// Without reset the key is never queued again, and later events for that directory
				// are lost.
				key.reset();
			}
		} catch (InterruptedException e) {
			// take clears the interrupt flag when it throws, so it is set again here for the
			// caller to see.
			Thread.currentThread().interrupt();
		}
	}
}
