/*
 * Results come from state held in this process rather than from the SDK's native engine and
 * network service, so callbacks that the SDK fills with measured figures carry fixed or zero
 * values here.
 */
package io.agora.rtc2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

// Stand-in for the Agora RTC SDK's engine (a native media engine and network service that can't run
// here). It captures, sends, receives and renders nothing. It keeps the engine's state: the joined
// channel, uid and token, role and channel profile, mute flags, volumes, speakerphone, video flags
// and canvases, and an audio mixing file whose position advances with the clock
// (SystemClock.uptimeMillis) while it plays. Channels live in this JVM: every engine made by
// create() that joins a channel name is reported to the others in it as a remote user (in live
// broadcasting only broadcasters are seen), and leaves, role changes and audio mutes likewise.
// Events go to the handlers on the main looper, after the call that caused them returns, as the
// SDK delivers them asynchronously. Volume indications report no microphone sound (0) unless
// setStandInCaptureVolume is used; a playing, published audio mixing file counts as a steady level
// of 120 of 255. Snapshots fail, as no frame is ever rendered. Any app id is accepted: there is no
// server to check it against.

/** The RTC engine. */
public class RtcEngine {
    private static final Object LOCK = new Object();
    /** Engines made by create() and not yet destroyed. */
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    /** Joined engines by channel name. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Random RANDOM = new Random();

    private static final int MIXING_LEVEL = 120;
    private static final int MAX_VOLUME = 255;
    private static final int MAX_REMOTE_SPEAKERS = 3;
    private static final String CHANNEL_NAME_SYMBOLS = " !#$%&()+-:;<=.>?@[]^_{|}~,";

    private interface Event {
        void on(IRtcEngineEventHandler handler);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;
    private final CopyOnWriteArrayList<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile boolean destroyed;

    private int channelProfile;
    private int audioScenario;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    /** Null while not in a channel. */
    private String channelId;
    private int localUid;
    private String token;
    private long joinedAt;

    private boolean audioEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private final Set<Integer> mutedRemoteAudio = new HashSet<>();
    private int recordingVolume = 100;
    private int playbackVolume = 100;
    private int captureVolume;
    /** Null: the profile's default route. */
    private Boolean speakerphone;
    private Boolean defaultRouteToSpeaker;
    private int volumeInterval;
    private boolean volumeVad;
    private final Runnable volumeTick = this::onVolumeTick;

    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localVideoMuted;
    private boolean previewing;
    private boolean frontCamera = true;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private VideoEncoderConfiguration encoderConfiguration = new VideoEncoderConfiguration();

    /** Null while no file is mixed. */
    private String mixingPath;
    private boolean mixingLoopback;
    /** Loops still to play, this one included; -1 forever. */
    private int mixingLoopsLeft;
    private long mixingDuration;
    private boolean mixingPlaying;
    /** The position at mixingClock; while playing it runs on from there. */
    private long mixingPosition;
    private long mixingClock;
    private int mixingPlayoutVolume = 100;
    private int mixingPublishVolume = 100;
    private final Runnable mixingEnd = this::onMixingEnd;

    private RtcEngine(RtcEngineConfig config) {
        context = config.mContext.getApplicationContext() != null
                ? config.mContext.getApplicationContext() : config.mContext;
        appId = config.mAppId;
        channelProfile = config.mChannelProfile;
        audioScenario = config.mAudioScenario;
        if (config.mEventHandler != null) handlers.add(config.mEventHandler);
    }

    // ------------------------------------------------------------------ creation

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        RtcEngineConfig config = new RtcEngineConfig();
        config.mContext = context;
        config.mAppId = appId;
        config.mEventHandler = handler;
        return create(config);
    }

    /** Makes a new engine; throws when there is no context. */
    public static RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null) {
            throw new Exception("RtcEngine create failed: no context");
        }
        synchronized (LOCK) {
            RtcEngine engine = new RtcEngine(config);
            ENGINES.add(engine);
            return engine;
        }
    }

    /**
     * Destroys every engine made by create(): each leaves its channel (the others see it go) and
     * calls no handler any more; its methods then return -ERR_NOT_INITIALIZED.
     */
    public static void destroy() {
        synchronized (LOCK) {
            List<RtcEngine> all = new ArrayList<>(ENGINES);
            ENGINES.clear();
            for (RtcEngine engine : all) engine.release();
        }
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !destroyed) handlers.addIfAbsent(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    // ------------------------------------------------------------------ channel

    public int setChannelProfile(int profile) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (profile < Constants.CHANNEL_PROFILE_COMMUNICATION || profile > Constants.CHANNEL_PROFILE_GAME) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
            if (channelId != null) return -Constants.ERR_REFUSED;
            channelProfile = profile;
            return 0;
        }
    }

    public int setAudioScenario(int scenario) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            audioScenario = scenario;
            return 0;
        }
    }

    public int joinChannel(String token, String channelId, String optionalInfo, int uid) {
        return join(token, channelId, uid, null);
    }

    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (options == null) return -Constants.ERR_INVALID_ARGUMENT;
        return join(token, channelId, uid, options);
    }

    private int join(String token, String channel, int uid, ChannelMediaOptions options) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (!isValidChannelName(channel)) return -Constants.ERR_INVALID_CHANNEL_NAME;
            if (channelId != null) return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            if (options != null) {
                if (options.clientRoleType != null) role = options.clientRoleType;
                if (options.channelProfile != null) channelProfile = options.channelProfile;
                if (options.publishMicrophoneTrack != null) localAudioMuted = !options.publishMicrophoneTrack;
                if (options.publishCameraTrack != null) localVideoMuted = !options.publishCameraTrack;
                if (options.autoSubscribeAudio != null) allRemoteAudioMuted = !options.autoSubscribeAudio;
                if (options.token != null) token = options.token;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channel, members);
            }
            if (uid == 0) uid = freeUid(members);
            channelId = channel;
            localUid = uid;
            this.token = token;
            joinedAt = SystemClock.uptimeMillis();

            final int self = uid;
            final int route = currentRoute();
            post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING,
                    Constants.CONNECTION_CHANGED_CONNECTING));
            post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED,
                    Constants.CONNECTION_CHANGED_JOIN_SUCCESS));
            // elapsed is always 0 in this stub, while the SDK reports the milliseconds from the
            // join call to this callback.
            post(h -> h.onJoinChannelSuccess(channel, self, 0));
            post(h -> h.onAudioRouteChanged(route));
            for (RtcEngine other : members) {
                if (other.isVisible()) peerJoined(other);
                if (isVisible()) other.peerJoined(this);
            }
            members.add(this);
            scheduleVolumeTick();
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (channelId == null) return 0;
            final IRtcEngineEventHandler.RtcStats stats = currentStats();
            leaveInternal();
            if (mixingPath != null) {
                clearMixing();
                postMixingState(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
            }
            post(h -> h.onLeaveChannel(stats));
            post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED,
                    Constants.CONNECTION_CHANGED_LEAVE_CHANNEL));
            return 0;
        }
    }

    public int renewToken(String token) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (token == null || token.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
            this.token = token;
            return 0;
        }
    }

    public int setClientRole(int role) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
            final int old = this.role;
            if (old == role) return 0;
            boolean wasVisible = isVisible();
            this.role = role;
            if (channelId != null) {
                boolean visible = isVisible();
                if (wasVisible != visible) {
                    for (RtcEngine peer : peers()) {
                        if (visible) peer.peerJoined(this);
                        else peer.peerLeft(this, Constants.USER_OFFLINE_BECOME_AUDIENCE);
                    }
                }
                final ClientRoleOptions options = new ClientRoleOptions();
                post(h -> h.onClientRoleChanged(old, role, options));
            }
            return 0;
        }
    }

    public int setClientRole(int role, ClientRoleOptions options) {
        // options is ignored in this stub, while the SDK applies its audience latency level when
        // the new role is audience.
        return setClientRole(role);
    }

    public int getConnectionState() {
        synchronized (LOCK) {
            return channelId != null ? Constants.CONNECTION_STATE_CONNECTED : Constants.CONNECTION_STATE_DISCONNECTED;
        }
    }

    // ------------------------------------------------------------------ audio

    public int enableAudio() {
        return setAudioFlag(() -> audioEnabled = true);
    }

    public int disableAudio() {
        return setAudioFlag(() -> audioEnabled = false);
    }

    public int enableLocalAudio(boolean enabled) {
        return setAudioFlag(() -> localAudioEnabled = enabled);
    }

    private int setAudioFlag(Runnable change) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            change.run();
            return 0;
        }
    }

    public int muteLocalAudioStream(boolean muted) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (localAudioMuted == muted) return 0;
            localAudioMuted = muted;
            if (isVisible()) {
                final int uid = localUid;
                for (RtcEngine peer : peers()) peer.post(h -> h.onUserMuteAudio(uid, muted));
            }
            return 0;
        }
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return setAudioFlag(() -> allRemoteAudioMuted = muted);
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return setAudioFlag(() -> {
            if (muted) mutedRemoteAudio.add(uid);
            else mutedRemoteAudio.remove(uid);
        });
    }

    /** 0–400, 100 being the recorded level. */
    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -Constants.ERR_INVALID_ARGUMENT;
        return setAudioFlag(() -> recordingVolume = volume);
    }

    /** 0–400, 100 being the received level. */
    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -Constants.ERR_INVALID_ARGUMENT;
        return setAudioFlag(() -> playbackVolume = volume);
    }

    /** interval ≤ 0 turns the reports off; otherwise at least 10 ms. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        // smooth is ignored in this stub, while the SDK uses it to smooth the reported volumes
        // between indications.
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (interval > 0 && interval < 10) return -Constants.ERR_INVALID_ARGUMENT;
            volumeInterval = Math.max(0, interval);
            volumeVad = reportVad;
            scheduleVolumeTick();
            return 0;
        }
    }

    public int setEnableSpeakerphone(boolean enabled) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            int before = currentRoute();
            speakerphone = enabled;
            reportRouteChange(before);
            return 0;
        }
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            int before = currentRoute();
            defaultRouteToSpeaker = defaultToSpeaker;
            reportRouteChange(before);
            return 0;
        }
    }

    public boolean isSpeakerphoneEnabled() {
        synchronized (LOCK) {
            return currentRoute() == Constants.AUDIO_ROUTE_SPEAKERPHONE;
        }
    }

    // ------------------------------------------------------------------ audio mixing

    public int startAudioMixing(String filePath, boolean loopback, int cycle) {
        return startAudioMixing(filePath, loopback, cycle, 0);
    }

    /**
     * cycle is the number of loops, -1 for endless. An unreadable file is reported as
     * AUDIO_MIXING_STATE_FAILED / AUDIO_MIXING_REASON_CAN_NOT_OPEN.
     */
    public int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        if (filePath == null || filePath.isEmpty() || cycle == 0 || cycle < -1 || startPos < 0) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
        long duration = probeDuration(filePath);
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            clearMixing();
            if (duration <= 0) {
                postMixingState(Constants.AUDIO_MIXING_STATE_FAILED, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN);
                return 0;
            }
            mixingPath = filePath;
            mixingLoopback = loopback;
            mixingLoopsLeft = cycle;
            mixingDuration = duration;
            mixingPosition = Math.min(startPos, duration);
            mixingClock = SystemClock.uptimeMillis();
            mixingPlaying = true;
            postMixingState(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_STARTED_BY_USER);
            scheduleMixingEnd();
            return 0;
        }
    }

    public int stopAudioMixing() {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (mixingPath == null) return 0;
            clearMixing();
            postMixingState(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
            return 0;
        }
    }

    public int pauseAudioMixing() {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (mixingPath == null || !mixingPlaying) return -Constants.ERR_NOT_READY;
            mixingPosition = mixingPositionNow();
            mixingPlaying = false;
            main.removeCallbacks(mixingEnd);
            postMixingState(Constants.AUDIO_MIXING_STATE_PAUSED, Constants.AUDIO_MIXING_REASON_PAUSED_BY_USER);
            return 0;
        }
    }

    public int resumeAudioMixing() {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (mixingPath == null || mixingPlaying) return -Constants.ERR_NOT_READY;
            mixingClock = SystemClock.uptimeMillis();
            mixingPlaying = true;
            postMixingState(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_RESUMED_BY_USER);
            scheduleMixingEnd();
            return 0;
        }
    }

    /** The mixed file's length in ms; 0 when no file is mixed. */
    public int getAudioMixingDuration() {
        synchronized (LOCK) {
            return mixingPath == null ? 0 : (int) mixingDuration;
        }
    }

    /** The mixing position in ms; 0 when no file is mixed. */
    public int getAudioMixingCurrentPosition() {
        synchronized (LOCK) {
            return (int) mixingPositionNow();
        }
    }

    public int setAudioMixingPosition(int pos) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (pos < 0) return -Constants.ERR_INVALID_ARGUMENT;
            if (mixingPath == null) return -Constants.ERR_NOT_READY;
            mixingPosition = Math.min(pos, mixingDuration);
            mixingClock = SystemClock.uptimeMillis();
            scheduleMixingEnd();
            return 0;
        }
    }

    /** 0–100, for both the local playout and the sent stream. */
    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) return -Constants.ERR_INVALID_ARGUMENT;
        return setAudioFlag(() -> {
            mixingPlayoutVolume = volume;
            mixingPublishVolume = volume;
        });
    }

    public int adjustAudioMixingPlayoutVolume(int volume) {
        if (volume < 0 || volume > 100) return -Constants.ERR_INVALID_ARGUMENT;
        return setAudioFlag(() -> mixingPlayoutVolume = volume);
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        if (volume < 0 || volume > 100) return -Constants.ERR_INVALID_ARGUMENT;
        return setAudioFlag(() -> mixingPublishVolume = volume);
    }

    public int getAudioMixingPlayoutVolume() {
        synchronized (LOCK) {
            return mixingPlayoutVolume;
        }
    }

    public int getAudioMixingPublishVolume() {
        synchronized (LOCK) {
            return mixingPublishVolume;
        }
    }

    // ------------------------------------------------------------------ video

    public int enableVideo() {
        return setAudioFlag(() -> videoEnabled = true);
    }

    public int disableVideo() {
        return setAudioFlag(() -> videoEnabled = false);
    }

    public int enableLocalVideo(boolean enabled) {
        return setAudioFlag(() -> localVideoEnabled = enabled);
    }

    public int muteLocalVideoStream(boolean muted) {
        return setAudioFlag(() -> localVideoMuted = muted);
    }

    public int startPreview() {
        return setAudioFlag(() -> previewing = true);
    }

    public int stopPreview() {
        return setAudioFlag(() -> previewing = false);
    }

    /** Binds the local video to canvas.view; a null canvas or view unbinds it. */
    public int setupLocalVideo(VideoCanvas canvas) {
        return setAudioFlag(() -> localCanvas = canvas == null || canvas.view == null ? null : canvas);
    }

    /** Binds canvas.uid's video to canvas.view; a null view unbinds it. */
    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) return -Constants.ERR_INVALID_ARGUMENT;
        return setAudioFlag(() -> {
            if (canvas.view == null) remoteCanvases.remove(canvas.uid);
            else remoteCanvases.put(canvas.uid, canvas);
        });
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null) return -Constants.ERR_INVALID_ARGUMENT;
        return setAudioFlag(() -> encoderConfiguration = config);
    }

    public int switchCamera() {
        return setAudioFlag(() -> frontCamera = !frontCamera);
    }

    /** Reports onSnapshotTaken with errCode -1: no frame is ever rendered, so none is written. */
    public int takeSnapshot(int uid, String filePath) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (filePath == null || filePath.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
            if (channelId == null) return -Constants.ERR_NOT_READY;
            post(h -> h.onSnapshotTaken(uid, filePath, 0, 0, -1));
            return 0;
        }
    }

    // ------------------------------------------------------------------ stand-in only (not SDK API)

    /** Sets the level (0–255) the missing microphone is taken to hear, for volume indications. */
    public void setStandInCaptureVolume(int volume) {
        synchronized (LOCK) {
            captureVolume = Math.max(0, Math.min(MAX_VOLUME, volume));
        }
    }

    public String getStandInChannelId() {
        synchronized (LOCK) {
            return channelId;
        }
    }

    public int getStandInLocalUid() {
        synchronized (LOCK) {
            return localUid;
        }
    }

    public int getStandInClientRole() {
        synchronized (LOCK) {
            return role;
        }
    }

    public boolean isStandInLocalAudioMuted() {
        synchronized (LOCK) {
            return localAudioMuted;
        }
    }

    public boolean isStandInAllRemoteAudioMuted() {
        synchronized (LOCK) {
            return allRemoteAudioMuted;
        }
    }

    public boolean isStandInVideoEnabled() {
        synchronized (LOCK) {
            return videoEnabled;
        }
    }

    public boolean isStandInPreviewing() {
        synchronized (LOCK) {
            return previewing;
        }
    }

    public String getStandInAudioMixingFile() {
        synchronized (LOCK) {
            return mixingPath;
        }
    }

    public VideoCanvas getStandInRemoteCanvas(int uid) {
        synchronized (LOCK) {
            return remoteCanvases.get(uid);
        }
    }

    // ------------------------------------------------------------------ internals

    private void post(Event event) {
        main.post(() -> {
            if (destroyed) return;
            for (IRtcEngineEventHandler handler : handlers) event.on(handler);
        });
    }

    private void postMixingState(int state, int reason) {
        post(h -> h.onAudioMixingStateChanged(state, reason));
    }

    /** Under LOCK. */
    private void release() {
        if (channelId != null) leaveInternal();
        clearMixing();
        main.removeCallbacks(volumeTick);
        destroyed = true;
        handlers.clear();
    }

    /** Under LOCK: takes this engine out of its channel and tells the others. */
    private void leaveInternal() {
        if (isVisible()) {
            for (RtcEngine peer : peers()) peer.peerLeft(this, Constants.USER_OFFLINE_QUIT);
        }
        List<RtcEngine> members = CHANNELS.get(channelId);
        if (members != null) {
            members.remove(this);
            if (members.isEmpty()) CHANNELS.remove(channelId);
        }
        main.removeCallbacks(volumeTick);
        channelId = null;
        localUid = 0;
        token = null;
        remoteCanvases.clear();
        mutedRemoteAudio.clear();
    }

    /** Under LOCK: the other engines in this one's channel. */
    private List<RtcEngine> peers() {
        List<RtcEngine> result = new ArrayList<>();
        List<RtcEngine> members = channelId == null ? null : CHANNELS.get(channelId);
        if (members != null) {
            for (RtcEngine engine : members) if (engine != this) result.add(engine);
        }
        return result;
    }

    /** Whether others in the channel see this engine as a user. */
    private boolean isVisible() {
        return channelId != null
                && (channelProfile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
                || role == Constants.CLIENT_ROLE_BROADCASTER);
    }

    private void peerJoined(RtcEngine peer) {
        final int uid = peer.localUid;
        final int elapsed = (int) (SystemClock.uptimeMillis() - joinedAt);
        post(h -> h.onUserJoined(uid, elapsed));
        if (peer.localAudioMuted) post(h -> h.onUserMuteAudio(uid, true));
    }

    private void peerLeft(RtcEngine peer, int reason) {
        final int uid = peer.localUid;
        remoteCanvases.remove(uid);
        post(h -> h.onUserOffline(uid, reason));
    }

    private static int freeUid(List<RtcEngine> members) {
        while (true) {
            int uid = RANDOM.nextInt(Integer.MAX_VALUE - 1) + 1;
            boolean taken = false;
            for (RtcEngine engine : members) taken |= engine.localUid == uid;
            if (!taken) return uid;
        }
    }

    private static boolean isValidChannelName(String name) {
        if (name == null || name.isEmpty() || name.length() >= 64) return false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || CHANNEL_NAME_SYMBOLS.indexOf(c) >= 0;
            if (!ok) return false;
        }
        return true;
    }

    private IRtcEngineEventHandler.RtcStats currentStats() {
        // Only totalDuration and users are filled here. Every other RtcStats field stays 0, while
        // the SDK reports measured traffic, packet loss, CPU and memory figures.
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.uptimeMillis() - joinedAt) / 1000);
        List<RtcEngine> members = CHANNELS.get(channelId);
        stats.users = members == null ? 1 : members.size();
        return stats;
    }

    private int currentRoute() {
        if (speakerphone != null) {
            return speakerphone ? Constants.AUDIO_ROUTE_SPEAKERPHONE : Constants.AUDIO_ROUTE_EARPIECE;
        }
        if (defaultRouteToSpeaker != null) {
            return defaultRouteToSpeaker ? Constants.AUDIO_ROUTE_SPEAKERPHONE : Constants.AUDIO_ROUTE_EARPIECE;
        }
        return channelProfile == Constants.CHANNEL_PROFILE_COMMUNICATION && !videoEnabled
                ? Constants.AUDIO_ROUTE_EARPIECE : Constants.AUDIO_ROUTE_SPEAKERPHONE;
    }

    private void reportRouteChange(int before) {
        final int route = currentRoute();
        if (channelId != null && route != before) post(h -> h.onAudioRouteChanged(route));
    }

    // Volume indication: one report for the local user (uid 0), one for the loudest remote ones.

    private void scheduleVolumeTick() {
        main.removeCallbacks(volumeTick);
        if (!destroyed && channelId != null && volumeInterval > 0) main.postDelayed(volumeTick, volumeInterval);
    }

    private void onVolumeTick() {
        final IRtcEngineEventHandler.AudioVolumeInfo[] local;
        final IRtcEngineEventHandler.AudioVolumeInfo[] remote;
        final int localTotal;
        final int remoteTotal;
        synchronized (LOCK) {
            if (destroyed || channelId == null || volumeInterval <= 0) return;
            int voice = capturedLevel();
            localTotal = Math.min(MAX_VOLUME, Math.max(voice, mixingLevel()));
            local = new IRtcEngineEventHandler.AudioVolumeInfo[]{
                    volumeInfo(0, localTotal, volumeVad && voice > 0 ? 1 : 0)};
            List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
            if (audioEnabled && !allRemoteAudioMuted) {
                for (RtcEngine peer : peers()) {
                    if (!peer.isVisible() || mutedRemoteAudio.contains(peer.localUid)) continue;
                    int volume = Math.min(MAX_VOLUME, peer.sentLevel() * playbackVolume / 100);
                    if (volume > 0) speakers.add(volumeInfo(peer.localUid, volume, 0));
                }
            }
            speakers.sort((a, b) -> b.volume - a.volume);
            int sum = 0;
            for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) sum += info.volume;
            remoteTotal = Math.min(MAX_VOLUME, sum);
            remote = speakers.subList(0, Math.min(MAX_REMOTE_SPEAKERS, speakers.size()))
                    .toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]);
            scheduleVolumeTick();
        }
        for (IRtcEngineEventHandler handler : handlers) {
            if (destroyed) return;
            handler.onAudioVolumeIndication(local, localTotal);
            handler.onAudioVolumeIndication(remote, remoteTotal);
        }
    }

    private static IRtcEngineEventHandler.AudioVolumeInfo volumeInfo(int uid, int volume, int vad) {
        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
        info.uid = uid;
        info.volume = volume;
        info.vad = vad;
        return info;
    }

    /** The microphone level; an audience in live broadcasting records nothing. */
    private int capturedLevel() {
        if (!audioEnabled || !localAudioEnabled || !isVisible()) return 0;
        return Math.min(MAX_VOLUME, captureVolume * recordingVolume / 100);
    }

    private int mixingLevel() {
        return mixingPath != null && mixingPlaying ? MIXING_LEVEL * mixingPublishVolume / 100 : 0;
    }

    /** What the others hear from this engine. */
    private int sentLevel() {
        if (localAudioMuted || !isVisible()) return 0;
        return Math.min(MAX_VOLUME, Math.max(capturedLevel(), mixingLoopback ? 0 : mixingLevel()));
    }

    // Audio mixing clock.

    private long mixingPositionNow() {
        if (mixingPath == null) return 0;
        if (!mixingPlaying) return mixingPosition;
        return Math.min(mixingDuration, mixingPosition + (SystemClock.uptimeMillis() - mixingClock));
    }

    private void scheduleMixingEnd() {
        main.removeCallbacks(mixingEnd);
        if (mixingPath != null && mixingPlaying) {
            main.postDelayed(mixingEnd, Math.max(0, mixingDuration - mixingPositionNow()));
        }
    }

    private void onMixingEnd() {
        synchronized (LOCK) {
            if (destroyed || mixingPath == null || !mixingPlaying) return;
            if (mixingPositionNow() < mixingDuration) {
                scheduleMixingEnd();
                return;
            }
            if (mixingLoopsLeft == -1 || mixingLoopsLeft > 1) {
                if (mixingLoopsLeft > 1) mixingLoopsLeft--;
                postMixingState(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_ONE_LOOP_COMPLETED);
                postMixingState(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_START_NEW_LOOP);
                mixingPosition = 0;
                mixingClock = SystemClock.uptimeMillis();
                scheduleMixingEnd();
            } else {
                clearMixing();
                postMixingState(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED);
                post(IRtcEngineEventHandler::onAudioMixingFinished);
            }
        }
    }

    private void clearMixing() {
        main.removeCallbacks(mixingEnd);
        mixingPath = null;
        mixingPlaying = false;
        mixingPosition = 0;
        mixingDuration = 0;
    }

    /**
     * The file's length in ms from its metadata, else from a WAV header, else from its size at 128
     * kbit/s; -1 when it can't be read. "/assets/name" is read from the app's assets.
     */
    private long probeDuration(String path) {
        try {
            if (path.startsWith("/assets/")) {
                String name = path.substring("/assets/".length());
                try (AssetFileDescriptor fd = context.getAssets().openFd(name)) {
                    long duration = metadataDuration(r -> r.setDataSource(fd.getFileDescriptor(),
                            fd.getStartOffset(), fd.getLength()));
                    return duration > 0 ? duration : Math.max(1, fd.getLength() / 16);
                } catch (Exception compressed) {
                    try (InputStream in = context.getAssets().open(name)) {
                        long size = 0;
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) size += n;
                        return size > 0 ? Math.max(1, size / 16) : -1;
                    }
                }
            }
            if (path.startsWith("http://") || path.startsWith("https://")) {
                return metadataDuration(r -> r.setDataSource(path, new HashMap<>()));
            }
            File file = new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
            if (!file.isFile() || !file.canRead() || file.length() == 0) return -1;
            long duration = metadataDuration(r -> r.setDataSource(file.getAbsolutePath()));
            if (duration > 0) return duration;
            duration = wavDuration(file);
            if (duration > 0) return duration;
            return Math.max(1, file.length() / 16);
        } catch (Throwable e) {
            return -1;
        }
    }

    private interface Source {
        void set(MediaMetadataRetriever retriever) throws Exception;
    }

    private static long metadataDuration(Source source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            source.set(retriever);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (Throwable e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Throwable ignored) {
            }
        }
    }

    /** The length of a RIFF/WAVE file from its byte rate and data chunk; -1 if it isn't one. */
    private static long wavDuration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (!"RIFF".equals(new String(header, 0, 4, "US-ASCII"))
                    || !"WAVE".equals(new String(header, 8, 4, "US-ASCII"))) {
                return -1;
            }
            long byteRate = -1;
            byte[] chunk = new byte[8];
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = littleEndian(chunk, 4);
                long next = in.getFilePointer() + size + (size & 1);
                if ("fmt ".equals(id) && size >= 12) {
                    byte[] fmt = new byte[12];
                    in.readFully(fmt);
                    byteRate = littleEndian(fmt, 8);
                } else if ("data".equals(id)) {
                    if (byteRate <= 0) return -1;
                    long dataSize = Math.min(size, in.length() - in.getFilePointer());
                    return dataSize * 1000 / byteRate;
                }
                in.seek(next);
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private static long littleEndian(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFFL) | (bytes[offset + 1] & 0xFFL) << 8
                | (bytes[offset + 2] & 0xFFL) << 16 | (bytes[offset + 3] & 0xFFL) << 24;
    }
}
