package io.agora.rtc2;

// Stand-in for the Agora RTC SDK (a native media engine and network service that can't run here):
// the per-channel options of joinChannel; a null field leaves the engine's setting as it is.

/** Options for joining a channel. */
public class ChannelMediaOptions {
    public Integer clientRoleType;
    public Integer channelProfile;
    public Boolean publishMicrophoneTrack;
    public Boolean publishCameraTrack;
    public Boolean autoSubscribeAudio;
    public Boolean autoSubscribeVideo;
    public String token;
}
