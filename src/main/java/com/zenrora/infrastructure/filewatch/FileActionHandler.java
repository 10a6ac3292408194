/*
 * Receives the full path of each entry that DirectoryWatch saw created, modified or deleted.
 */
package com.zenrora.infrastructure.filewatch;

import java.nio.file.Path;

/**
 * 目录中文件变化的处理
 */
public interface FileActionHandler {

	void handleCreate(Path target);

	void handleModify(Path target);

	void handleDelete(Path target);
}
