/*
 * Stores chat messages and their optional file attachments in the local SQLite tables message_info
 * and file_info through a DatabaseManager, and reads one page of conversation history between two
 * users back into a ReceivedMessageBean. saveReceivedMessage maps an incoming message bean to
 * entity rows and gives each message a new random UUID as its id. When an attachment id is
 * present, the file row is saved in the same transaction as the message. queryHistory joins both
 * tables on that message id so that file fields come back with their message.
 */
package com.neusoft.nmaf.im.db;

import com.neusoft.nmaf.db.DatabaseManager;
import com.neusoft.nmaf.db.entity.NMafHashMap;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.db.FileInfoEntity;
import com.neusoft.nmaf.im.beans.db.MessageInfoEntity;
import com.neusoft.snap.SnapApplication;

import java.util.ArrayList;
import java.util.UUID;

/**
 * ClassName: MessageDao
 */
public class MessageDao {
    /**
     * Left null when the constructor receives null; every save or query then throws
     * NullPointerException until setDatabase is called.
     */
    private DatabaseManager database; // 数据库操作类

    public MessageDao() {
        // Uses the application-wide database manager, the same one RecentContactsDao writes
        // through.
        this(SnapApplication.dbManager);
    }

    public MessageDao(DatabaseManager database) {
        if (database != null) {
            this.setDatabase(database);
        }
    }

    public Boolean saveMessage(MessageInfoEntity message) {
      return this.database.save(message);
    }


    public Boolean saveMessageWithFile(MessageInfoEntity message, FileInfoEntity file) {
        boolean flag = false;
        // Both inserts share one transaction. If an exception is thrown or either save returns false,
        // the transaction ends without commit, both rows are rolled back, and the method returns false.
        this.database.getSQLiteDatabase().beginTransaction();
        try {
            // The && short-circuits, so if the message save returns false the file save is not
            // attempted.
            flag = this.saveMessage(message) && this.saveFileInfo(file) ? true : false;
            if (flag) {
                this.database.getSQLiteDatabase().setTransactionSuccessful();
            }
        }catch (Exception ex) {
            flag = false;
        }finally {
            // Runs even after an exception, so the transaction is always closed before the method
            // returns.
            this.database.getSQLiteDatabase().endTransaction();
        }
        return flag;
    }

    public Boolean saveFileInfo(FileInfoEntity fileInfoEntity) {
       return this.database.save(fileInfoEntity);
    }

    public ReceivedMessageBean queryHistory(Integer pageIndex,String senderId,
                                            String receiverId) {
        ReceivedMessageBean ret = new ReceivedMessageBean();
        StringBuilder querySql = new StringBuilder();
        // The two OR branches match both directions of the conversation, and the left join keeps
        // messages that have no file row; results come oldest first, one page at a time.
        querySql.append("select * from message_info mi left join file_info fi on mi.message_id = fi.file_message_id"
                + " where (mi.sender_id = ? and mi.received_id = ?)"
                + " or (mi.sender_id = ? and mi.received_id = ?) order by mi.time asc "+this.buildLimitClause(pageIndex));

        ArrayList<NMafHashMap<String>> dataList = this.database.rawQuery(querySql.toString(),
                new String[] { senderId, receiverId, receiverId, senderId });
        for (NMafHashMap<String> eachData : dataList) {
            ReceivedMessageBodyBean messageEntity = new ReceivedMessageBodyBean();
            messageEntity.setSender(eachData.get("sender_id")==null?"":eachData.get("sender_id"));
            messageEntity.setSenderName(eachData.get("sender_name")==null?"":eachData.get("sender_name"));
            messageEntity.setRecipient(eachData.get("received_id")==null?"":eachData.get("received_id"));
            messageEntity.setRecipientName(eachData.get("received_name")==null?"":eachData.get("received_name"));
            // Columns come back as strings, so time and file_size are parsed to long, and a null
            // column becomes 0.
            messageEntity.setTime(eachData.get("time")==null?0L:Long.parseLong(eachData.get("time")));
            messageEntity.getMessage().setMsg(eachData.get("content")==null?"":eachData.get("content"));
            // A non-null file_message_id means the left join found a file row, so only then are
            // the attachment fields filled; text-only messages keep the bean's default file
            // object.
            if(eachData.get("file_message_id") != null) {
                messageEntity.getMessage().getFmfb().setId(eachData.get("file_id")==null?"":eachData.get("file_id"));
                messageEntity.getMessage().getFmfb().setName(eachData.get("file_name")==null?"":eachData.get("file_name"));
                messageEntity.getMessage().getFmfb().setExt(eachData.get("file_ext")==null?"":eachData.get("file_ext"));
                messageEntity.getMessage().getFmfb().setFrom(eachData.get("file_from")==null?"":eachData.get("file_from"));
                messageEntity.getMessage().getFmfb().setSize(eachData.get("file_size")==null?0L:Long.parseLong(eachData.get("file_size")));
                messageEntity.getMessage().getFmfb().setRealPath(eachData.get("file_real_path")==null?"":eachData.get("file_real_path"));
            }
            ret.getData().getDatas().add(messageEntity);
        }
        return ret;
    }

    private String buildLimitClause(Integer pageIndex) {
        String clause = "";
        // Pages are 1-based: page n skips n-1 pages of DEFAULT_PAGE_SIZE rows, e.g. with a size of
        // 20, page 3 gives "limit 20 offset 40". Zero or negative values fall back to the first
        // page, and a null pageIndex throws NullPointerException on unboxing.
        if(pageIndex > 0) {
            clause = "limit " + Constant.DEFAULT_PAGE_SIZE + " offset "
                    + Constant.DEFAULT_PAGE_SIZE * (pageIndex - 1);
        } else {
            clause = "limit " + Constant.DEFAULT_PAGE_SIZE + " offset 0";
        }
        return clause;
    }

    public Boolean saveReceivedMessage(ReceivedMessageBean receivedMessage) {
        MessageInfoEntity messageInfo = new MessageInfoEntity();
        // A fresh UUID on each call, so saving the same received message twice stores two rows
        // instead of replacing one.
        String messageId = UUID.randomUUID().toString();
        messageInfo.setMessageId(messageId);
        FileInfoEntity fileInfo = new FileInfoEntity();
        boolean flag = false;
        boolean hasFile = false;
        if(receivedMessage != null) {
            ReceivedMessageBodyBean message = receivedMessage.getData();
            if(message != null) {
                // Null or empty fields are skipped, leaving the entity's own defaults in place.
                if(message.getSender() != null && !message.getSender().isEmpty()) {
                    messageInfo.setSenderId(message.getSender());
                }
                if(message.getSenderName() != null && !message.getSenderName().isEmpty()) {
                    messageInfo.setSenderName(message.getSenderName());
                }
                if(message.getRecipient() != null && !message.getRecipient().isEmpty()) {
                    messageInfo.setReceivedId(message.getRecipient());
                }
                if(message.getRecipientName() != null && !message.getRecipientName().isEmpty()) {
                    messageInfo.setReceivedName(message.getRecipientName());
                }
                if(message.getTime()!=null&&message.getTime()!=0) {
                    messageInfo.setTime(message.getTime());
                }
                ReceivedMessageBaseBean baseBean = message.getMessage();
                if(baseBean != null) {
                    String msg = baseBean.getMsg();
                    ReceivedMessageFileBean fileMessage = baseBean.getFmfb();
                    // Only messages with non-empty text are stored; if msg is null or empty the
                    // method returns false, even when a file is attached.
                    if(msg != null && !msg.isEmpty()) {
                        messageInfo.setContent(msg);
                        messageInfo.setContentType(1);
                        if(fileMessage != null) {
                            // A file row is written only when the attachment has a non-empty id,
                            // and it is linked to the message by the generated messageId.
                            if(fileMessage.getId() != null && !fileMessage.getId().isEmpty()) {
                                fileInfo.setMessageId(messageId);
                                fileInfo.setFileId(fileMessage.getId());
                                if(fileMessage.getExt() != null && !fileMessage.getExt().isEmpty()) {
                                    fileInfo.setFileExt(fileMessage.getExt());
                                }
                                if(fileMessage.getFrom() != null && !fileMessage.getFrom().isEmpty()) {
                                    fileInfo.setFileFrom(fileMessage.getFrom());
                                }
                                if(fileMessage.getName() != null && !fileMessage.getName().isEmpty()) {
                                    fileInfo.setFileName(fileMessage.getName());
                                }
                                if(fileMessage.getSize() != null && fileMessage.getSize() != 0) {
                                    fileInfo.setFileSize(fileMessage.getSize());
                                }
                                if(fileMessage.getThumbnailPath() != null && !fileMessage.getThumbnailPath().isEmpty()) {
                                    // The thumbnail path is what gets stored as the file's real
                                    // path.
                                    fileInfo.setRealPath(fileMessage.getThumbnailPath());
                                }
                                // 4: 文件消息
                                messageInfo.setContentType(4);
                                // The file row is saved together with the message in one
                                // transaction, and flag reports whether both saves succeeded.
                                hasFile = true;
                            }
                        }
                        flag = hasFile ? this.saveMessageWithFile(messageInfo, fileInfo)
                                : this.saveMessage(messageInfo);
                    }
                }
            }
        }
        // Returns false when the input, its body, its message part or its text is missing, or when
        // a save fails.
        return flag;
    }

    public DatabaseManager getDatabase() {
        return database;
    }

    public void setDatabase(DatabaseManager database) {
        this.database = database;
    }

}
