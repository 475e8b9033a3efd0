/*
 * Write-only row holder: each setter takes a camelCase argument and stores it in the snake_case
 * field that names its column. Renaming a field therefore changes the column it maps to, while the
 * setter names stay the same. file_size is a Long and stays null until set.
 */
package com.neusoft.nmaf.im.beans.db;

/**
 * The attachment row of a chat message. Field names are the column names of
 * table TABLE_NAME (see nmaf.db.DbManager.createTable).
 */
public class FileInfoEntity {
    public static final String TABLE_NAME = "file_info";

    private String file_message_id;
    private String file_id;
    private String file_name;
    private String file_ext;
    private String file_from;
    private Long file_size;
    private String file_real_path;

    public void setMessageId(String messageId) {
        this.file_message_id = messageId;
    }

    public void setFileId(String fileId) {
        this.file_id = fileId;
    }

    public void setFileName(String fileName) {
        this.file_name = fileName;
    }

    public void setFileExt(String fileExt) {
        this.file_ext = fileExt;
    }

    public void setFileFrom(String fileFrom) {
        this.file_from = fileFrom;
    }

    public void setFileSize(Long fileSize) {
        this.file_size = fileSize;
    }

    public void setRealPath(String realPath) {
        this.file_real_path = realPath;
    }
}
