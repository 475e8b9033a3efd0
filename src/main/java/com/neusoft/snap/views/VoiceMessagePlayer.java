/*
 * Click handler for a chat voice bubble. It plays audio through one MediaPlayer and one
 * AudioManager held in static fields, so all instances share a single playback. A click marks an
 * incoming voice as played and stops whatever is playing; a second tap on the same message only
 * stops it. Otherwise it resolves the local file and either plays it or downloads it through
 * VoiceDownloadRunnable, whose result comes back through PlayerHandler to playVoice, and
 * VoiceCompletionListener then chains to the next unplayed incoming voice. Secure mode forces the
 * earpiece, skips the proximity sensor and broadcasts when playback completes.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.BaseChatActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.MessageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VoiceMessagePlayer implements View.OnClickListener {
    /**
     * Shared by all instances: each playVoice call creates a new player and stopVoice releases the
     * current one.
     */
    static MediaPlayer mediaPlayer = null;
    /**
     * Set by every constructor, so the static routing methods act on the service from the most
     * recently built player, and they do nothing while this is null.
     */
    private static AudioManager audioManager = null;

    /**
     * playVoice sets this only after a successful prepare; stopVoice and onClick clear it.
     */
    public static boolean isPlaying = false;
    /**
     * While this is true, onClick ignores every click.
     */
    public static boolean clickLocked = false;

    /**
     * Set by the constructors and by playVoice. onClick calls stopVoice on it, and it may belong
     * to another bubble.
     */
    public static VoiceMessagePlayer currentPlayer = null;
    /**
     * Set when playback starts. onClick compares against it to spot a repeat tap, and the
     * completion listener uses its time to find the next message.
     */
    public static ReceivedMessageBodyBean currentMessage = null;
    public static ReceivedMessageBodyBean nextMessage = null;


    /**
     * Path parts that onClick and the completion listener rebuild before each play or download.
     */
    String localDir;
    String localFileName;
    String localFilePath;
    String fileId;

    Context context = null;
    BaseAdapter adapter;
    ImageView imageView = null;
    ReceivedMessageBodyBean message = null;

    String rootDirectory = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/snap_im/";
    /**
     * Relative path that downloadVoice appends to ApiUrls.getAvatarBaseUrl.
     */
    String downloadPath = "mobile/file/voice/download";

    /**
     * Replaced by the constructor argument; the secure constructor passes null here.
     */
    List<ReceivedMessageBodyBean> messages = new ArrayList<ReceivedMessageBodyBean>();

    private int playState = 0;
    private AnimationDrawable voiceAnimation = null;

    String currentUserId = "";
    String folderName = "";

    private FileInputStream audioStream = null;
    boolean secure = false;

    /**
     * Created with Handler's no-argument constructor, so it binds to the constructing thread's
     * Looper. That thread must have a Looper, and download results run playVoice on it.
     */
    PlayerHandler handler = new PlayerHandler(this);

    public VoiceMessagePlayer(Context context, BaseAdapter adapter, ReceivedMessageBodyBean message, ImageView imageView, String folderName, List<ReceivedMessageBodyBean> messages) {

        this.imageView = imageView;
        this.message = message;
        this.context = context;
        this.adapter = adapter;
        this.folderName = folderName;
        this.messages = messages;
        currentPlayer = this;
        currentUserId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Follows the user's speaker setting, except that secure messages always use the earpiece.
     */
    public boolean isSpeakerPlayback() {
        boolean speaker = UserProfileManager.getInstance().getPersonalSetting().isModeVoicePlaySpaker();

        if (secure == true) {
            speaker = false;
        }

        return speaker;
    }

    /**
     * Appends incoming voice messages with a nonzero length to the existing list. It checks
     * neither play state nor duplicates, so passing the same beans twice adds them twice. Null
     * input returns the list unchanged.
     */
    public List<ReceivedMessageBodyBean> collectUnplayedVoices(List<ReceivedMessageBodyBean> messageBeans) {
        if (messageBeans == null) {
            return messages;
        }

        for (ReceivedMessageBodyBean message: messageBeans) {
            ReceivedMessageFileBean fileBean = message.getMessage().getFmfb();
            if ("file".equals(fileBean.getFrom())) {
                if (fileBean.getSecond() != 0 && !message.getSender().equals(currentUserId)) {
                    messages.add(message);
                }
            }
        }

        return messages;
    }

    /**
     * Returns the first match in list order, not the earliest by time: with current time 100 and
     * unplayed incoming voices timed 90, 120 and 110, it returns 120. Null arguments or no match
     * give null.
     */
    public ReceivedMessageBodyBean findNextUnplayed(ReceivedMessageBodyBean currentMessage, List<ReceivedMessageBodyBean> messages) {
        ReceivedMessageBodyBean result = new ReceivedMessageBodyBean();

        if (messages == null || currentMessage == null) {
            return null;
        }

        boolean found = false;
        for (ReceivedMessageBodyBean message : messages) {
            ReceivedMessageFileBean fileBean = message.getMessage().getFmfb();
            if ("file".equals(fileBean.getFrom())) {
                if (fileBean.getSecond() != 0 && !message.getSender().equals(currentUserId) &&
                        message.getTime() > currentMessage.getTime() && message.getMessage().getFmfb().getVoiceState() == 0) {
                    found = true;
                    result = message;
                    break;
                }
            }
        }

        if (found)
            return result;
        else
            return null;
    }

    /**
     * Secure instances built here start with no message list, so completion does not advance to
     * another message.
     */
    public VoiceMessagePlayer(Context context, BaseAdapter adapter, ReceivedMessageBodyBean message, ImageView imageView, String folderName, boolean secure) {
        this(context, adapter, message, imageView, folderName, (List<ReceivedMessageBodyBean>)null);
        this.secure = secure;
    }

    /**
     * From Lollipop on, switches to communication mode and calls the hidden
     * AudioSystem.setForceUse by reflection with arguments 1 and 1; reflection failures are only
     * printed. Older versions switch to in-call mode instead.
     */
    public static void routeToEarpiece(){
        if(audioManager != null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if(audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION){
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
                try {
                    Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");

                    Method method = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                    method.invoke(null, 1, 1);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }else{
                if(audioManager.getMode() != AudioManager.MODE_IN_CALL){
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }
            // Music volume is raised to its maximum only when the speakerphone was on before this
            // call.
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        0);
            }
        }
    }


    /**
     * Requests the speakerphone and normal mode. If the speakerphone still reads as off, it
     * requests it again and raises music volume to its maximum.
     */
    public static void routeToSpeaker(){
        if(audioManager != null){
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        0);
            }
        }
    }

    /**
     * The sensor is registered and audio is routed before the file is prepared, and prepare runs
     * synchronously on the calling thread. Any failure undoes that setup and returns with
     * isPlaying and currentMessage unchanged.
     */
    public void playVoice(String filepath, boolean speaker){

        if (secure == false) {
            if (context instanceof  BaseChatActivity) {
                ((BaseChatActivity)context).registerSensor();
            }
        }

        VoiceMessagePlayer.mediaPlayer = new MediaPlayer();
        if (speaker) {
            routeToSpeaker();
        } else {
            routeToEarpiece();
        }

        // prepare the player; give up if the file cannot be read or prepared
        try {
            mediaPlayer.reset();
            closeAudioStream();
            // The stream stays open in a field because the player reads through its descriptor;
            // stopVoice or the next playVoice closes it.
            audioStream = new FileInputStream(new File(filepath));
            mediaPlayer.setDataSource(audioStream.getFD());
            mediaPlayer.prepare();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            closeAudioStream();
            mediaPlayer.release();
            mediaPlayer = null;
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (secure == false && context instanceof BaseChatActivity) {
                ((BaseChatActivity)context).unregisterSensor();
            }
            return;
        }
        isPlaying = true;
        currentMessage = message;

        mediaPlayer.start();
        startVoiceAnimation();
        currentPlayer = this;
        // Attached after start; the listener calls stopVoice on this instance and may start the
        // next message through it.
        mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
    }

    private void closeAudioStream() {
        if (audioStream != null) {
            try {
                audioStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the shared player only when one exists. In every case it clears isPlaying and
     * refreshes the adapter so list rows redraw their icons.
     */
    public void stopVoice(){
        if (secure == false) {
            if (context instanceof  BaseChatActivity) {
                ((BaseChatActivity)context).unregisterSensor();
            }
        }
        stopVoiceAnimation();
        if(VoiceMessagePlayer.mediaPlayer != null) {
            VoiceMessagePlayer.mediaPlayer.setOnErrorListener(null);
            VoiceMessagePlayer.mediaPlayer.stop();
            VoiceMessagePlayer.mediaPlayer.release();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            closeAudioStream();
        }
        isPlaying = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Both resources must be animation lists, because the drawable is cast to AnimationDrawable.
     * Own messages use the right-hand animation.
     */
    public void startVoiceAnimation(){
        if (message.getSender().equals(currentUserId)) {
            this.imageView.setImageResource(R.anim.anim_chat_voice_right);
        } else {
            this.imageView.setImageResource(R.anim.anim_chat_voice_left);
        }
        voiceAnimation = (AnimationDrawable) imageView.getDrawable();
        voiceAnimation.start();
    }

    /**
     * Shows a still icon chosen by sender and stops the running animation, if one was started.
     */
    public void stopVoiceAnimation(){
        if (message.getSender().equals(currentUserId)) {
            this.imageView.setImageResource(R.drawable.voice_left3);
        } else {
            this.imageView.setImageResource(R.drawable.voice_right3);
        }
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    @Override
    public void onClick(View v) {
        if (clickLocked) {
            return;
        }

        // An incoming unplayed voice is marked played, in memory and in the database, as soon as
        // it is tapped, before any playback is attempted.
        if (!message.getSender().equals(currentUserId) && message.getMessage().getFmfb().getVoiceState() == 0) {
            message.getMessage().getFmfb().setVoiceState(1);

            String conversationId = MessageUtils.getConversationId(message);
            SnapDBManager.getInstance(context.getApplicationContext()).markMessageRecorded(conversationId, message.getId());
        }

        // Stops whatever is playing. If the tapped message has the same hashCode as
        // currentMessage, the tap only stops playback and clears currentMessage.
        if (isPlaying) {
            isPlaying = false;
            currentPlayer.stopVoice();

            if (currentMessage != null) {
                if (currentMessage.hashCode() == message.hashCode()) {
                    currentMessage = null;
                    return;
                }
            }

        }

        // Own messages first try the file under its original name, then the fileId.ext name used
        // for downloads, and are downloaded only when neither file exists.
        if (message.getSender().equals(currentUserId)) {
            localDir = rootDirectory + folderName + File.separator;
            localFileName = message.getMessage().getFmfb().getName();
            localFilePath = localDir + localFileName;

            if (!new File(localFilePath).exists()) {
                fileId = message.getMessage().getFmfb().getId();
                localFileName = fileId + "." + message.getMessage().getFmfb().getExt();
                localFilePath = localDir + localFileName;

                if (!new File(localFilePath).exists()) {
                    downloadVoice(downloadPath, localDir, localFileName, fileId);
                } else {
                    playVoice(localFilePath, isSpeakerPlayback());
                }
            } else {
                playVoice(localFilePath, isSpeakerPlayback());
            }
        } else {
            // Incoming messages use only rootDirectory + folderName + separator + fileId + "." +
            // ext.
            localDir = rootDirectory + folderName + File.separator;
            fileId = message.getMessage().getFmfb().getId();
            localFileName = fileId + "." + message.getMessage().getFmfb().getExt();
            localFilePath = localDir + localFileName;

            if (!new File(localFilePath).exists()) {
                downloadVoice(downloadPath, localDir, localFileName, fileId);
            } else {
                playVoice(localFilePath, isSpeakerPlayback());
            }
        }
    }

    /**
     * Starts a new thread on each call and returns false straight away; playback follows only when
     * the handler receives status 0. The fileName argument becomes the runnable's file name, so
     * dirPath must end with a separator.
     */
    public boolean downloadVoice(String url, String dirPath, String fileName, String fileId){
        boolean result = false;

        String fullUrl = ApiUrls.getAvatarBaseUrl() + url + "?fileId=" + fileId;

        Thread thread = new Thread(new VoiceDownloadRunnable(this, fullUrl, dirPath, fileName));
        thread.start();

        return result;
    }

    /**
     * Holds the player weakly so a pending download does not keep it alive. The result is dropped
     * if the player has been collected or the status is not 0.
     */
    static class PlayerHandler extends Handler {
        WeakReference<VoiceMessagePlayer> playerRef;

        PlayerHandler(VoiceMessagePlayer player) {
            playerRef = new WeakReference<VoiceMessagePlayer>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VoiceMessagePlayer player = playerRef.get();
            if (player != null) {
                int statusCode = msg.what;
                if (statusCode == 0) {
                    String voiceFilePath = (String) msg.obj;
                    player.playVoice(voiceFilePath, player.isSpeakerPlayback());
                }
            }
        }
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public void setAudioManager(AudioManager audioManager) {
        VoiceMessagePlayer.audioManager = audioManager;
    }
}
