/*
 * Describes one file or folder entry as a serializable bean of String fields and gives entries a
 * natural order for sorting. An entry counts as a folder only when fileType equals "dir" exactly,
 * case included; any other value, null among them, counts as a file. Sizes, counts and times are
 * text and are not parsed.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

public class FileVO implements Serializable, Comparable<FileVO> {
    private static final long serialVersionUID = 1L;
    private String id;
    private String uid;
    private String name;
    private String path;
    private String type;
    private String fileType;
    private String sizeInBytes;
    private String uploadTime;
    private String creator;
    private String owner;
    private String publisherName;
    private String compressed;
    private String description;
    private String fileAmount;
    private String orderNumber;
    private String parent;
    private String preview;

    /** Folders ("dir") before files, then by name. */
    @Override
    public int compareTo(FileVO other) {
        // Both sides are tested with "dir".equals, so a null fileType on either side counts as a
        // file instead of throwing, and "DIR" counts as a file too.
        boolean dir = "dir".equals(fileType), otherDir = "dir".equals(other.fileType);
        if (dir != otherDir) {
            // Exactly one side is a folder here: a folder named "b" against a file named "a"
            // returns -1, so the folder comes first whatever the names.
            return dir ? -1 : 1;
        }
        // Both sides are the same kind, so String order decides. String.valueOf turns a null name
        // into the text "null", which then sorts like that word, and the comparison is
        // case-sensitive, so "Zeta" comes before "alpha".
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public String getSizeInBytes() { return sizeInBytes; }
    public void setSizeInBytes(String sizeInBytes) { this.sizeInBytes = sizeInBytes; }
    public String getUploadTime() { return uploadTime; }
    public void setUploadTime(String uploadTime) { this.uploadTime = uploadTime; }
    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public String getPublisherName() { return publisherName; }
    public void setPublisherName(String publisherName) { this.publisherName = publisherName; }
    public void setCompressed(String compressed) { this.compressed = compressed; }
    public void setDescription(String description) { this.description = description; }
    public void setFileAmount(String fileAmount) { this.fileAmount = fileAmount; }
    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
    public void setParent(String parent) { this.parent = parent; }
    public void setPreview(String preview) { this.preview = preview; }
}
