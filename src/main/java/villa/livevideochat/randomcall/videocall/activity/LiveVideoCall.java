/*
 * Runs a one-to-one WebRTC video call screen. onCreate sets the window flags and views, asks for
 * camera and microphone permission through Dexter with CallPermissionListener, and starts audio
 * routing. setUpCall builds the ICE servers, the factory, the camera and the audio tracks. It then
 * either notifies the remote user through the socket or, when the intent holds an offer, creates
 * the peer connection and applies that offer. Later signaling arrives through onSignalingMessage
 * and is routed to the candidate, answer, reject and offer-request handlers, which all share the
 * activity's public fields. release closes the connection and finishes the screen, and onDestroy
 * also disposes the sources, factory and EGL context.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.twilio.audioswitch.AudioSwitch;

import io.socket.client.Socket;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.callback.CallListener;

import app.dialogs.options.ExclusiveCheckListenerOne;
import app.dialogs.options.ExclusiveCheckListenerThree;
import app.dialogs.options.ExclusiveCheckListenerTwo;
import app.dialogs.options.OptionConfirmListener;
import app.dialogs.options.OptionsDialog;

import app.handlers.AdLifecycleActivity;
import app.handlers.AnswerSdpObserver;
import app.handlers.CallPermissionListener;
import app.handlers.CameraSwitchListener;
import app.handlers.OfferSdpObserver;
import app.handlers.ReportHandler;
import app.handlers.VideoTrackSinkRunnable;

import app.chat.SignalingClient;

import lib.app.call.rtc.peer.LoggingPeerObserver;
import lib.app.call.rtc.peer.SdpObserverAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import villa.livevideochat.randomcall.videocall.R;
import villa.livevideochat.randomcall.videocall.mainapplication.MainApplication;

/**
 * The call steps are static methods that take the activity, and the fields are public, so all of
 * them work on the one set of WebRTC state held by the instance.
 */
public class LiveVideoCall extends AdLifecycleActivity implements View.OnClickListener, CallListener {

    //Variables
    public ImageView switchButton, hangUpButton, muteButton, cameraButton;
    /**
     * Both renderers are initialised in initViews with the shared EGL context and released in
     * release.
     */
    public SurfaceViewRenderer remoteRenderer, localRenderer;
    public TextView callerName;
    public PeerConnectionFactory peerConnectionFactory;
    public AudioTrack audioTrack;
    public VideoTrack localVideoTrack;
    public AudioSource audioSource;
    public MediaConstraints sdpConstraints, audioConstraints;
    /**
     * Null until createPeerConnection runs and again after release, which is why every use checks
     * for null first.
     */
    public PeerConnection peerConnection;
    /**
     * setUpCall fills this with one STUN and one TURN entry; it must be filled before
     * createPeerConnection copies it into the RTCConfiguration.
     */
    public List<PeerConnection.IceServer> iceServers;
    /**
     * Assigned inside createCameraCapturer, so the camera switch, the camera toggle and release
     * all act on the capturer that setUpCall started.
     */
    public VideoCapturer videoCapturer;
    /**
     * Created in initViews; the encoder and decoder factories and the SurfaceTextureHelper take
     * its context, so initViews has to run before those steps of setUpCall.
     */
    public EglBase eglBase;
    /**
     * muted follows the system microphone mute toggled by ibMute; cameraEnabled records whether
     * capture is currently running.
     */
    public boolean muted = false, cameraEnabled = true;
    public LinearLayout reportLayout;

    //OptionsDialog
    public OptionsDialog.OptionsDialogBuilder reportDialog;

    public AudioSwitch audioSwitch;

    /**
     * Stays -1 until it is read from the intent or from the incoming offer; it is the target of
     * sent candidates and rejects.
     */
    public int remoteUserId = -1;
    /**
     * Set either from an incoming offer or from the answer to our offer.
     */
    public String callId, remoteName;
    public VideoSource videoSource;
    public SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Set true by the ICE CONNECTED callback.
     */
    public boolean connected = false;


    //onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //setup window
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.livevideocall);



        localRenderer = findViewById(R.id.localVideoView);
        remoteRenderer = findViewById(R.id.remoteVideoView);
        callerName = findViewById(R.id.callerName);
        hangUpButton = findViewById(R.id.ibHangUp);
        switchButton = findViewById(R.id.ibSwitch);
        muteButton = findViewById(R.id.ibMute);
        cameraButton = findViewById(R.id.ibCameraDisable);
        reportLayout = findViewById(R.id.report_parent);

        // Starts empty here; each setUpCall run appends two servers to it.
        iceServers = new ArrayList<>();

        // The permission result reaches CallPermissionListener after onCreate has carried on, so
        // the steps below do not wait for it.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .withListener(new CallPermissionListener(this)).check();

        // Setup audio
        audioSwitch = new AudioSwitch(getApplicationContext());
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMicrophoneMute(false);

        // start audio device switching with a listener that ignores device changes
        Function2 deviceListener = (list, device) -> Unit.INSTANCE;
        // The listener ignores device-list changes and returns Unit; activate then routes call
        // audio to the selected device until release stops the switch.
        audioSwitch.start(deviceListener);
        audioSwitch.activate();

        //create Answer
        if (peerConnection != null) {
            // Only runs if a peer connection already exists at this point; the answer goes to
            // AnswerSdpObserver together with a tag from CipherClient.
            peerConnection.createAnswer(new AnswerSdpObserver(LiveVideoCall.this, CipherClient.lclans()), new MediaConstraints());
        }

        //resize localview
        resizeLocalView();
    }


    //Set Up Call
    public static void setUpCall(LiveVideoCall activity) {

        //init Surface
        activity.initViews();

        //stun to list
        PeerConnection.IceServer stun = PeerConnection.IceServer.builder(CipherClient.wsturi()).createIceServer();
        // The STUN entry has only a URI, while the TURN entry also carries a username and
        // password; all four values come from CipherClient.
        activity.iceServers.add(stun);

        //turn to list
        PeerConnection.IceServer turn = PeerConnection.IceServer.builder(CipherClient.wturi())
                .setUsername(CipherClient.wun()).setPassword(CipherClient.wpwd()).createIceServer();
        activity.iceServers.add(turn);

        //init peer connection factory
        PeerConnectionFactory.InitializationOptions options =
                PeerConnectionFactory.InitializationOptions.builder(activity).createInitializationOptions();
        // The global initialize call must run before PeerConnectionFactory.builder can create a
        // factory.
        PeerConnectionFactory.initialize(options);

        //options peerConnectionFactory
        PeerConnectionFactory.Options options1 = new PeerConnectionFactory.Options();

        //encoder, decoder factory
        DefaultVideoEncoderFactory defaultVideoEncoderFactory =
                new DefaultVideoEncoderFactory(activity.eglBase.getEglBaseContext(), true, true);
        // The two true flags on the encoder factory enable the Intel VP8 encoder and H.264 High
        // profile; both codec factories share the EGL context.
        DefaultVideoDecoderFactory defaultVideoDecoderFactory =
                new DefaultVideoDecoderFactory(activity.eglBase.getEglBaseContext());

        activity.peerConnectionFactory = PeerConnectionFactory.builder().setOptions(options1)
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setVideoDecoderFactory(defaultVideoDecoderFactory)
                .createPeerConnectionFactory();

        //Update Constraints
        activity.audioConstraints = new MediaConstraints();

        //video
        VideoCapturer videoCapturer = activity.createCameraCapturer(Camera2Enumerator.isSupported(activity) ? new Camera2Enumerator(activity) : new Camera1Enumerator(false));
        // Camera2 is used when the device supports it, otherwise Camera1 without texture capture.
        // With no usable camera the whole video block is skipped and localVideoTrack stays null.
        if (videoCapturer != null) {
            // Frames are captured on a thread named CaptureThread that shares the EGL context.
            activity.surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", activity.eglBase.getEglBaseContext());

            if (activity.peerConnectionFactory != null) {
                activity.videoSource = activity.peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
            }

            if (activity.videoSource != null) {
                // initialize has to come before startCapture so that frames flow into the video
                // source's capturer observer.
                videoCapturer.initialize(activity.surfaceTextureHelper, activity.getApplicationContext(), activity.videoSource.getCapturerObserver());
            }

            if (activity.peerConnectionFactory != null) {
                // The ids "100", "101" and "102" are local labels for the video track, audio track
                // and stream.
                activity.localVideoTrack = activity.peerConnectionFactory.createVideoTrack("100", activity.videoSource);
            }

            // The capturer is asked for 1080x720 at 30 fps; the preview becomes visible and
            // mirrored so the local image reads like a mirror.
            videoCapturer.startCapture(1080, 720, 30);
            activity.localRenderer.setVisibility(View.VISIBLE);
            VideoTrack vt = activity.localVideoTrack;
            if (vt != null) {
                vt.addSink(activity.localRenderer);
            }
            activity.localRenderer.setMirror(true);
        }
        //audio
        if (activity.peerConnectionFactory != null) {
            // Empty audioConstraints give a default audio source, whose track joins the stream in
            // createPeerConnection.
            activity.audioSource = activity.peerConnectionFactory.createAudioSource(activity.audioConstraints);

            activity.audioTrack = activity.peerConnectionFactory.createAudioTrack("101", activity.audioSource);
        }

        // The boolean extra chooses the role. True means this side places the call to the user id
        // in the intent. False means the intent carries an offer JSON to answer.
        boolean isCall = activity.getIntent().getBooleanExtra(CipherClient.init(), false);
        if (isCall) {
            //we initiate the call
            activity.remoteUserId = activity.getIntent().getIntExtra(CipherClient.cuid(), 0);
            activity.remoteName = activity.getIntent().getStringExtra(CipherClient.cuname());
            activity.getIntent().getStringExtra(CipherClient.cuimg());

            //notify the other user
            SignalingClient.getInstance();
            int userId = activity.remoteUserId;
            JsonObject message = new JsonObject();
            message.addProperty(CipherClient.typ(), CipherClient.nc());
            message.addProperty(CipherClient.opuid(), userId);
            Socket socket = SignalingClient.socket;
            if (socket != null) {
                // The message carries the type value and the remote user id, and it is emitted
                // under an event named by that same value; if the socket is null, nothing is sent.
                socket.emit(CipherClient.nc(), message);
            }
        } else {
            //we received an offer
            JSONObject jsonreciv = null;
            try {
                // The offer JSON arrives as a string extra, and the offer inside it is itself a
                // string under the ofr key, so it is parsed a second time.
                jsonreciv = new JSONObject(activity.getIntent().getStringExtra(CipherClient.rtcjsn()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject reciever = new JSONObject(jsonreciv.getString(CipherClient.ofr()));
                activity.remoteUserId = jsonreciv.getInt(CipherClient.opuid());
                // The connection has to exist before setRemoteDescription. Creating it here also
                // adds the local stream, so the answer made later includes the local tracks.
                activity.createPeerConnection();
                if (activity.peerConnection != null) {
                    activity.peerConnection.setRemoteDescription(new SdpObserverAdapter(CipherClient.lsr()),
                            new SessionDescription(SessionDescription.Type.OFFER, reciever.getString(CipherClient.sdp())));
                }
                jsonreciv.getString(CipherClient.picurl());
                activity.remoteName = jsonreciv.getString(CipherClient.onam());
                activity.callId = jsonreciv.getString(CipherClient.callid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //show name
        if (MainApplication.isTextClean(activity.remoteName)) {
            // A name that fails isTextClean is replaced by a random one. nextInt(9999) yields 0 to
            // 9998, so the label runs from "User0" to "User9998".
            activity.callerName.setText(activity.remoteName);
        } else {
            //random name
            Random rn = new Random();
            activity.callerName.setText("User" + String.valueOf(rn.nextInt(9999)));
        }
    }


    //Init Views
    public final void initViews() {
        // Also registers this activity as SignalingClient's callListener, so incoming messages
        // reach onSignalingMessage from the end of this method onward.
        eglBase = EglBase.create();
        localRenderer.init(eglBase.getEglBaseContext(), null);
        remoteRenderer.init(eglBase.getEglBaseContext(), null);
        // Both renderers use media-overlay z-order so they draw above the window's other surface
        // views.
        localRenderer.setZOrderMediaOverlay(true);
        remoteRenderer.setZOrderMediaOverlay(true);
        switchButton.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        //listen signal class
        SignalingClient.getInstance().callListener = this;
    }


    //OnClick of Switch And hangup button
    @Override
    public void onClick(View view) {
        // One listener serves all five controls, dispatching on the view id.
        switch (view.getId()) {

            case R.id.ibSwitch:
                if (videoCapturer != null) {
                    if (videoCapturer instanceof CameraVideoCapturer) {
                        CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
                        // Only a CameraVideoCapturer can switch cameras; CameraSwitchListener
                        // receives the outcome.
                        cameraVideoCapturer.switchCamera(new CameraSwitchListener(this));
                    }
                }
                break;

            case R.id.ibCameraDisable:
                //disable camera
                if (cameraEnabled) {
                    if (videoCapturer != null) {
                        // The flag and icon change before stopCapture, which can throw
                        // InterruptedException; that exception is only printed.
                        cameraEnabled = false;
                        cameraButton.setImageResource(R.drawable.btn_camoff);
                        try {
                            videoCapturer.stopCapture();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (videoCapturer != null) {
                        cameraEnabled = true;
                        cameraButton.setImageResource(R.drawable.btn_camon);
                        // Capture restarts at 1280x720 and 30 fps into the same video source, so
                        // the existing track resumes.
                        videoCapturer.startCapture(1280, 720, 30);
                    }
                }
                break;

            case R.id.ibHangUp:
                // The remote side is told first, then release closes everything and finishes the
                // screen.
                SignalingClient.getInstance().sendReject(remoteUserId);
                release();
                break;

            case R.id.ibMute:
                // The muted flag, the icon and the system microphone mute are changed together so
                // they stay in step.
                if (!muted) {
                    muteButton.setImageResource(R.drawable.btn_mic_mute);
                    muted = true;
                    setMuted(true);
                } else {
                    muteButton.setImageResource(R.drawable.btn_mic);
                    muted = false;
                    setMuted(false);
                }
                break;

            case R.id.report_parent: {
                //report dialog call
                reportDialog = new OptionsDialog.OptionsDialogBuilder(this);
                reportDialog.cancelable = true;
                reportDialog.callback = new ReportHandler(this);

                OptionsDialog.dialog = new Dialog(reportDialog.activity);
                OptionsDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                OptionsDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                OptionsDialog.dialog.setCancelable(reportDialog.cancelable);
                OptionsDialog.dialog.setContentView(R.layout.videocallbloack);
                CheckBox reportCheck0 = (CheckBox) OptionsDialog.dialog.findViewById(R.id.report_check_0);
                CheckBox reportCheck1 = (CheckBox) OptionsDialog.dialog.findViewById(R.id.report_check_1);
                CheckBox reportCheck2 = (CheckBox) OptionsDialog.dialog.findViewById(R.id.report_check_2);
                Button submitButton = (Button) OptionsDialog.dialog.findViewById(R.id.submitbutton);
                // Each checkbox listener is given the dialog builder and the other two boxes.
                reportCheck0.setOnCheckedChangeListener(new ExclusiveCheckListenerOne(reportDialog, reportCheck1, reportCheck2));
                reportCheck1.setOnCheckedChangeListener(new ExclusiveCheckListenerTwo(reportDialog, reportCheck0, reportCheck2));
                reportCheck2.setOnCheckedChangeListener(new ExclusiveCheckListenerThree(reportDialog, reportCheck0, reportCheck1));
                // Submit receives all three boxes and the builder, whose callback is the
                // ReportHandler.
                submitButton.setOnClickListener(new OptionConfirmListener(reportDialog, reportCheck0, reportCheck1, reportCheck2));
                OptionsDialog.dialog.show();
                break;
            }
            default:

                break;
        }
    }


    //Create PeerConnection
    public final void createPeerConnection() {
        //Config
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates are off, all media shares one bundled transport with RTCP muxed,
        // gathering continues as networks change, and the certificate uses ECDSA.
        config.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        config.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        config.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        config.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        config.keyType = PeerConnection.KeyType.ECDSA;

        if (peerConnectionFactory != null) {
            // Only three observer callbacks are overridden here; the rest fall to
            // LoggingPeerObserver with a tag from CipherClient.
            peerConnection = peerConnectionFactory.createPeerConnection(config, new LoggingPeerObserver(CipherClient.lpc()) {
                @Override
                public void onAddStream(MediaStream mediaStream) {
                    // Remote media arrives through the stream-based onAddStream callback and is
                    // handed to showRemoteStream.
                    showRemoteStream(LiveVideoCall.this, mediaStream);
                }

                @Override
                public void onIceCandidate(IceCandidate iceCandidate) {
                    // Each local candidate is sent to remoteUserId as JSON with its sdp, m-line
                    // index and mid; addRemoteCandidate on the other side reads the same three
                    // keys.
                    try {
                        JSONObject message = new JSONObject();
                        message.put(CipherClient.sdp(), iceCandidate.sdp);
                        message.put(CipherClient.sdpind(), iceCandidate.sdpMLineIndex);
                        message.put(CipherClient.sdpmd(), iceCandidate.sdpMid);
                        SignalingClient.getInstance().sendCandidate(message, remoteUserId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {
                    // ICE callbacks arrive on WebRTC's signaling thread, so the view changes are
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (iceConnectionState) {
                                // Only CONNECTED acts, revealing the in-call controls and setting
                                // connected; every other state changes nothing.
                                case CONNECTED:
                                    //call connected;
                                    muteButton.setVisibility(View.VISIBLE);
                                    reportLayout.setVisibility(View.VISIBLE);
                                    connected = true;
                                    switchButton.setVisibility(View.VISIBLE);
                                    cameraButton.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            });
        }

        //for media stream
        MediaStream stream = null;

        if (peerConnectionFactory != null) {
            // The local stream bundles the audio and video tracks and is attached with the
            // stream-based addStream.
            stream = peerConnectionFactory.createLocalMediaStream("102");
        }
        if (stream != null) {
            stream.addTrack(audioTrack);
            stream.addTrack(localVideoTrack);

            if (peerConnection != null) {
                peerConnection.addStream(stream);
            }
        }
    }

    //show remote stream
    public static void showRemoteStream(LiveVideoCall activity, MediaStream stream) {
        // The stream is assumed to carry at least one video track; the first one is attached to
        // the remote renderer on the UI thread.
        VideoTrack remoteVideoTrack = stream.videoTracks.get(0);
        activity.runOnUiThread(new VideoTrackSinkRunnable(activity, remoteVideoTrack));
    }

    //toggle mutability
    public final void setMuted(boolean state) {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMicrophoneMute(state);
    }

    //on call rejected
    public static void onCallRejected(LiveVideoCall activity) {
        // A remote reject only releases; nothing is sent back.
        activity.release();
    }

    //create peer connection before offering
    public static void prepareCall(LiveVideoCall activity) {
        // Builds the connection when the remote side requests an offer; createOffer follows
        // straight after.
        activity.createPeerConnection();
    }

    //add IceCandidate
    public static void addRemoteCandidate(LiveVideoCall activity, JSONObject message) {
        try {
            // The candidate is nested as a JSON string under the cdate key. Any exception is
            // printed, so a malformed candidate is dropped without ending the call.
            JSONObject candidate = new JSONObject(message.getString(CipherClient.cdate()));
            if (activity.peerConnection != null) {
                activity.peerConnection.addIceCandidate(new IceCandidate(
                        candidate.getString(CipherClient.sdpmd()), candidate.getInt(CipherClient.sdpind()), candidate.getString(CipherClient.sdp())
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Handle call answer
    public static void handleAnswer(LiveVideoCall activity, JSONObject message) {
        try {
            //save callid from answer
            activity.callId = message.getString(CipherClient.callid());
            JSONObject answer = new JSONObject(message.getString(CipherClient.ofr()));
            if (activity.peerConnection != null) {
                // The type string is lowercased because fromCanonicalForm expects lowercase names;
                // for example "ANSWER" becomes "answer", which maps to Type.ANSWER.
                activity.peerConnection.setRemoteDescription(new SdpObserverAdapter(CipherClient.lsr()),
                        new SessionDescription(SessionDescription.Type.fromCanonicalForm(message.getString(CipherClient.typ()).toLowerCase()), answer.getString(CipherClient.sdp())));
            }
            // Reapplies the preview size once the answer is in place.
            activity.resizeLocalView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //create offer
    public static void createOffer(LiveVideoCall activity, String username) {
        // Constraints are rebuilt for each offer, with two mandatory entries whose keys come from
        // CipherClient and both set to "true".
        activity.sdpConstraints = new MediaConstraints();
        activity.sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair(CipherClient.offraudio(), "true"));
        activity.sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair(CipherClient.offrvedio(), "true"));
        if (activity.peerConnection != null) {
            // OfferSdpObserver receives the activity, a tag and the remote user's name to finish
            // the offer.
            activity.peerConnection.createOffer(new OfferSdpObserver(activity, CipherClient.lclofr(), username), activity.sdpConstraints);
        }
    }

    //create video capture
    public final VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        // The front-facing cameras are tried first and the rest after; the first non-null capturer
        // is returned, and each attempt overwrites the videoCapturer field.
        final String[] deviceNames = enumerator.getDeviceNames();

        // Front facing  cam
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // back facing cam
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Null means no device produced a capturer, and setUpCall then skips all video setup.
        return null;
    }


    //On Destroy Dialog
    @Override
    public void onDestroy() {
        // The dialog is dismissed only if this screen built a report dialog.
        if (reportDialog != null) {
            Dialog dialog = OptionsDialog.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // A screen destroyed without hang-up (rotation, the system) ends its call here too; then
        // what setUpCall made is freed, and signaling stops calling this screen.
        release();
        // Disposal follows release: the sources go first, then the factory that made them, and the
        // EGL context last, since renderers and the texture helper used it.
        if (videoSource != null) videoSource.dispose();
        if (audioSource != null) audioSource.dispose();
        if (surfaceTextureHelper != null) surfaceTextureHelper.dispose();
        if (peerConnectionFactory != null) peerConnectionFactory.dispose();
        if (eglBase != null) eglBase.release();
        // The listener is cleared only if it is still this activity, so a newer call screen that
        // registered itself is left hooked up.
        if (SignalingClient.getInstance().callListener == this) {
            SignalingClient.getInstance().callListener = null;
        }
        super.onDestroy();
    }


    //release media and finish
    public final void release() {
        // Steps run in order: stop the AEC dump, close the connection, stop and dispose the
        // capturer, stop audio routing, release the renderers, unmute and finish. An exception
        // skips every later step, including finish. The connection and capturer fields are nulled,
        // so a second call skips them.
        try {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.stopAecDump();
            }
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if (audioSwitch != null) audioSwitch.stop();
            localRenderer.release();
            remoteRenderer.release();
            // Microphone mute is system-wide AudioManager state, so it is cleared before leaving.
            setMuted(false);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Resize local Surface
    public final void resizeLocalView() {
        // The preview is 27.5% of the screen width with a 2:3 aspect ratio. For a 1080 px wide
        // screen, width = 297.0 and height = 297 / 2 * 3 = 445.5, so the size becomes 297x445.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localRenderer.getLayoutParams();
        double width = getResources().getDisplayMetrics().widthPixels * 0.275;
        params.width = (int) width;
        params.height = (int) (width / 2 * 3);
        localRenderer.setLayoutParams(params);
    }

    //Handle Signals
    @Override
    public void onSignalingMessage(final JSONObject message) {
        // Messages are handled on the UI thread, where the views and the peer connection are also
        // used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The type field is matched against four CipherClient values, and unmatched
                    // types are ignored. A missing type key throws a JSONException, which is
                    // printed.
                    if (message.getString(CipherClient.typ()).equals(CipherClient.cdate())) {
                        addRemoteCandidate(LiveVideoCall.this, message);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.ans())) {
                        handleAnswer(LiveVideoCall.this, message);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.rjc())) {
                        onCallRejected(LiveVideoCall.this);
                    } else if (message.getString(CipherClient.typ()).equals(CipherClient.rfc())) {
                        prepareCall(LiveVideoCall.this);
                        // An offer request creates the connection, then makes an offer for the
                        // name found under the onam key.
                        createOffer(LiveVideoCall.this, message.getString(CipherClient.onam()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of calling super. Yes sends a reject and releases the
        // call, while No only closes the prompt, so the back button alone does not close the
        // screen.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("End Call");
        alertDialog.setMessage("Do you really want to end this call?");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                SignalingClient.getInstance().sendReject(remoteUserId);
                release();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog endCallAlert = alertDialog.create();
        endCallAlert.show();
    }
}
