/*
 * Stores messages, their attachments and one session per message type in a SQLite file chosen by
 * the logged-in user's id, handed out through a shared instance from getInstance. saveMessages
 * writes a message row, then its attachment rows, then updates that type's session. deleteMessage
 * and deleteSession remove rows and keep message_session in step with what remains. getSessions
 * and getMessages read rows back, and getMessages rebuilds attachment lists from the annex table.
 * The message type doubles as the session key, so every session query selects by type, and all
 * methods share the one handle opened in the constructor.
 */
package com.solronix.numberstore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solronix.numberstore.entity.MessageSessionEntity;
import com.solronix.numberstore.entity.http.resp.MessageBodyEntity;
import com.solronix.numberstore.entity.http.resp.MessageEntity;
import com.solronix.numberstore.entity.http.resp.MultiMediaEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    /**
     * The one live instance; getInstance replaces it whenever the stored user id changes.
     */
    private static MessageDao instance;
    /**
     * Writable handle opened once in the constructor and used by every query in this class.
     */
    private SQLiteDatabase database;
    /**
     * User id the database file was opened for; getInstance compares it with the stored id to
     * decide whether to reopen.
     */
    private String uid;

    /**
     * The file name is the stored user_id plus ".db".
     */
    private MessageDao(Context context, String uid) {
        // 初始化数据库,每个UID对应一个数据库
        this.uid = uid;
        // Opening through the helper runs its onCreate on a new file, so all three tables exist
        // before any query below.
        MessageDbHelper helper = new MessageDbHelper(context, uid + ".db");
        database = helper.getWritableDatabase();
    }

    /**
     * synchronized so that concurrent first calls build only one instance; the stored user's
     * database is opened when it is not the one open, so the next login reads its own messages.
     */
    public static synchronized MessageDao getInstance(Context context) {
        String uid = context.getSharedPreferences("app_info", Context.MODE_PRIVATE).getString("user_id", "");
        // Example: the instance was opened for user "a" and the stored id is now "b", so a new
        // instance on "b.db" replaces it.
        if (instance == null || !instance.uid.equals(uid)) {
            instance = new MessageDao(context, uid);
        }

        return instance;
    }

    /**
     * Refreshes a session after one of its messages was deleted: when the session points at that
     * message as its latest, the preview moves to the newest remaining one; an unread message also
     * lowers the session's unread count.
     */
    private void updateSessionUnread(String messageId, String type, boolean unRead) {
        // 找到最新消息更新会话信息
        String selection = "message_id = ?";
        String[] args = new String[]{messageId};
        String[] columns = new String[]{"unread_count"};
        // This runs after the message row is gone, so a hit here means the session still previews
        // the deleted message.
        Cursor cursor = database.query("message_session", columns, selection, args, null, null, null);

        if (cursor.moveToFirst()) {
            selection = "type = ?";
            String[] argLast = new String[]{type};
            columns = new String[]{"message_id", "type", "create_time", "content"};
            String orderBy = "create_time DESC";
            // Sorted newest first, so the first row is the latest remaining message of this type;
            // the deleted message is already excluded.
            Cursor messageCursor = database.query("message", columns, selection, argLast, null, null, orderBy);

            if (messageCursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("message_id", messageCursor.getString(0));
                values.put("type", messageCursor.getString(1));
                values.put("time", messageCursor.getLong(2));
                values.put("content", messageCursor.getString(3));
                // 更新未读数
                if (unRead) {
                    // The count comes from the first cursor, which is still open; for example, 3
                    // unread becomes 2.
                    values.put("unread_count", cursor.getInt(0) - 1);
                }

                selection = "type = ?";
                args = new String[]{type};
                // Only preview fields and the count change; type is the table's primary key, so
                // exactly one session row can match.
                database.update("message_session", values, selection, args);
            } else {
                // 所有消息都已删除,删除掉会话
                database.delete("message_session", selection, argLast);
            }
            messageCursor.close();
        } else if (unRead) {
            selection = "type = ?";
            args = new String[]{type};
            // The session doesn't point at the deleted message, so its row is read by type; with
            // no session row there is no count to lower.
            cursor.close();
            // columns still holds only unread_count here, because it is reassigned only in the
            // branch above.
            cursor = database.query("message_session", columns, selection, args, null, null, null);
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("unread_count", cursor.getInt(0) - 1);

                database.update("message_session", values, selection, args);
            }
        }
        // Closes whichever cursor is current: the first query's, or the by-type cursor that
        // replaced it.
        cursor.close();
    }

    /**
     * Folds one newly saved message into its type's session. The preview fields take this message,
     * and the unread count goes up by one, starting at 1 when the type has no session yet.
     */
    private void updateSession(MessageEntity entity) {
        if (entity == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("message_id", entity.getMsgId());
        values.put("type", entity.getMsgType());
        values.put("content", entity.getBody().getContent());
        values.put("time", Long.valueOf(entity.getCreateTime()));

        String[] columns = {"unread_count"};
        String selection = "type = ?";
        String[] args = {entity.getMsgType()};

        Cursor cursor = database.query("message_session", columns, selection, args, null, null, null);

        if (!cursor.moveToFirst()) {
            values.put("unread_count", 1);
        } else {
            // Example: a session with 4 unread becomes 5.
            values.put("unread_count", cursor.getInt(0) + 1);
        }
        cursor.close();

        // replace removes any row with the same type key and inserts this one, so a session row
        // exists afterwards whether or not one did before.
        database.replace("message_session", null, values);
    }

    /**
     * Sets the type's session count to 0; when the type has no session row, the update changes
     * nothing.
     */
    private void clearSessionUnread(String type) {
        String selection = "type = ?";
        String[] args = {type};
        ContentValues values = new ContentValues();
        values.put("unread_count", 0);

        database.update("message_session", values, selection, args);
    }

    /**
     * Statements run one by one with no transaction. If an exception is thrown midway, the
     * entities already written stay stored.
     */
    public void saveMessages(List<MessageEntity> messageEntities) {
        // 数据库更新
        if (messageEntities == null || messageEntities.size() == 0) {
            return;
        }

        // updateSession runs once per entity, so each session's preview ends on the last entity of
        // that type in list order, not on the newest by time.
        for (MessageEntity entity:
             messageEntities) {
            // 保存主消息
            ContentValues values = new ContentValues();
            values.put("id", entity.getId());
            values.put("message_id", entity.getMsgId());
            values.put("type", entity.getMsgType());
            // Long.valueOf throws NumberFormatException when the create time is not a whole
            // number, which stops the loop at this entity.
            values.put("create_time", Long.valueOf(entity.getCreateTime()));
            values.put("category", entity.getBody().getCategory());
            values.put("sub_type", entity.getBody().getType());
            values.put("title", entity.getBody().getTitle());
            // Every saved message starts unread, matching the +1 that updateSession adds to the
            // session count.
            values.put("unread", 1);

            // annex is a 0/1 flag; getMessages queries the annex table only for messages flagged
            // 1.
            int annex = 0;

            if (entity.getBody().getAnnex() != null) {
                annex = 1;
            }

            values.put("annex", annex);
            values.put("content", entity.getBody().getContent());
            values.put("redirect_url", entity.getBody().getRedirectUrl());
            values.put("stick_top", entity.isStickTop() ? 1 : 0);

            // No column besides _id is unique, so saving the same message again adds a second row
            // and raises the session count again.
            database.insert("message", null, values);

            // 保存附件,内容和主消息一一对应
            List<MultiMediaEntity> annexList = entity.getBody().getAnnex();
            if (annexList != null) {
                for (MultiMediaEntity multiMedia :
                        annexList) {
                    values = new ContentValues();
                    // Attachment rows link back through the message_id text, not the row id, and
                    // that is how getMessages finds them.
                    values.put("message_id", entity.getMsgId());
                    values.put("file_url", multiMedia.getFileUrl());
                    values.put("file_duration", multiMedia.getFileDuration());
                    values.put("file_name", multiMedia.getFileName());
                    values.put("file_path", multiMedia.getFilePath());
                    // file_size arrives as text and must parse as an int, or Integer.valueOf
                    // throws.
                    values.put("file_size", Integer.valueOf(multiMedia.getFileSize()));
                    values.put("file_type", multiMedia.getFileType());

                    database.insert("annex", null, values);
                }
            }

            updateSession(entity);
        }
    }

    /**
     * Returns true when any message in any session still has unread = 1; it only checks whether
     * the cursor has a first row.
     */
    public boolean hasUnreadMessages() {
        String selection = "unread = ?";
        String[] args = {"1"};

        Cursor cursor = database.query("message", null, selection, args, null, null, null);
        boolean hasUnread = cursor.moveToFirst();
        cursor.close();
        return hasUnread;
    }

    /**
     * The message row is deleted first so the session refresh finds the newest of the remaining
     * messages. The entity's own unread flag decides whether the session count drops. The result
     * reports only whether a message row was deleted.
     */
    public boolean deleteMessage(MessageEntity entity) {
        String selection = "message_id = ?";
        String[] args = new String[]{entity.getMsgId()};

        // 首先删除主消息,会话会影响,然后更新会话
        int count = database.delete("message", selection, args);
        updateSessionUnread(entity.getMsgId(), entity.getMsgType(), entity.isUnread());
        return count > 0;
    }

    public boolean deleteSession(String type) {
        String selection = "type = ?";
        String[] args = new String[]{type};

        // 首先删除主消息,然后再删除会话
        database.delete("message", selection, args);
        // Messages of the type are deleted either way, but the result is true only if a session
        // row existed.
        int countSession = database.delete("message_session", selection, args);
        return countSession > 0;
    }

    /**
     * Returns sessions newest first by preview time, one per type; an empty table gives an empty
     * list.
     */
    public List<MessageSessionEntity> getSessions() {
        // 检索获取所有的会话
        String[] columns = {"type", "message_id", "title", "unread_count", "time", "content"};
        String orderBy = "time DESC";

        Cursor cursor = database.query("message_session", columns, null, null, null, null, orderBy);

        List<MessageSessionEntity> sessions = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                MessageSessionEntity session = new MessageSessionEntity();
                session.setType(cursor.getString(0));
                session.setMsgId(cursor.getString(1));
                session.setTitle(cursor.getString(2));
                session.setUnReadCount(cursor.getInt(3));
                session.setCreateTime(cursor.getLong(4));
                session.setContent(cursor.getString(5));

                sessions.add(session);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return sessions;
    }

    /**
     * The session count is zeroed even when no message rows match; the result is true only if at
     * least one message row was marked read.
     */
    public boolean markSessionRead(String type) {
        String selection = "type = ?";
        String[] args = new String[]{type};
        ContentValues values = new ContentValues();
        values.put("unread", 0);

        // 1. 将当前会话的消息全部标记为已读
        // 2. 清除会话未读数
        clearSessionUnread(type);
        int count = database.update("message", values, selection, args);

        return count > 0;
    }

    /**
     * Returns one type's messages newest first, or an empty list when there are none.
     */
    public List<MessageEntity> getMessages(String type) {
        String selection = "type = ?";
        String[] args = {type};
        String[] columns = {"id", "message_id", "type", "create_time", "unread", "stick_top", "sub_type", "category", "title", "content", "redirect_url", "annex"};
        String orderBy = "create_time DESC";

        Cursor cursor = database.query("message", columns, selection, args, null, null, orderBy);

        List<MessageEntity> messages = new ArrayList<>();

        if (!cursor.moveToFirst()) {
            cursor.close();
            return messages;
        }

        do {
            MessageEntity message = new MessageEntity();
            message.setId(cursor.getString(0));
            message.setMsgId(cursor.getString(1));
            message.setMsgType(cursor.getString(2));
            // create_time is stored as INTEGER, and getString returns it as decimal text, which is
            // the form the entity holds.
            message.setCreateTime(cursor.getString(3));
            message.setUnread(cursor.getInt(4) == 1);
            message.setStickTop(cursor.getInt(5) == 1);

            // 附件为空,下面按需从附件表读取
            MessageBodyEntity body = new MessageBodyEntity(cursor.getString(6), cursor.getString(7),
                    cursor.getString(8), null, cursor.getString(9), cursor.getString(10));

            // A message flagged 1 with no matching annex rows keeps no attachment list.
            if (cursor.getInt(11) == 1) {
                // 需要检索数据库获取附件
                String[] annexColumns = {"file_url", "file_duration", "file_name", "file_path", "file_size", "file_type"};
                // This runs one extra query for each flagged message in the result.
                Cursor annexCursor = database.query("annex", annexColumns, "message_id = ?", new String[]{message.getMsgId()}, null, null, null);

                if (annexCursor.moveToFirst()) {
                    List<MultiMediaEntity> annexList = new ArrayList<>();
                    do {
                        MultiMediaEntity annex = new MultiMediaEntity();
                        annex.setFileUrl(annexCursor.getString(0));
                        annex.setFileDuration(annexCursor.getString(1));
                        annex.setFileName(annexCursor.getString(2));
                        annex.setFilePath(annexCursor.getString(3));
                        annex.setFileSize(annexCursor.getString(4));
                        annex.setFileType(annexCursor.getInt(5));
                        annexList.add(annex);
                    } while (annexCursor.moveToNext());

                    body.setAnnex(annexList);
                }
                annexCursor.close();
            }

            message.setBody(body);
            messages.add(message);
        } while (cursor.moveToNext());

        cursor.close();

        return messages;
    }

    /**
     * The isOpen check makes a second call do nothing.
     */
    public void close() {
        if (database.isOpen()) {
            database.close();
        }
    }

}
