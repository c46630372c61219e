/*
 * Builds the SmartConfig payload once in the constructor; execute then opens a reply socket and a
 * broadcast socket and resends the frame until enough distinct robots reply, time runs out or
 * cancel is called. cancel and the socket setup share this object's lock, so a cancel either stops
 * the run before sockets exist or closes them, and the blocked send or receive ends in an
 * IOException.
 */
package app.config;

import android.content.Context;

import com.selrelor.puppyoo.configs.Endpoints;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * SmartConfig: a robot waiting for its Wi-Fi listens to every datagram in the air and can read only
 * their lengths, so the phone broadcasts empty datagrams to port 7001 whose lengths carry the
 * network. A frame is four guide lengths (1303 down to 1300), then one datagram per byte of
 * [name length, password length, name, password, BSSID (6), sum of these bytes], each of length
 * 256 * (1 + index % 4) + byte, the index telling a lost datagram. A robot that read a frame
 * answers on UDP 18266 with 11 bytes: name and password length + 9, its MAC (6) and address (4).
 */
public class DeployTaskImpl implements DeployController {
    static final int ROBOT_PORT = 7001;
    static final int PHONE_PORT = 18266;
    static final int GUIDE = 1300;
    private static final long TIMEOUT_MS = 58_000;

    private final byte[] payload;
    private final int expected;
    private volatile boolean cancelled;
    private DatagramSocket sender;
    private DatagramSocket receiver;

    /** The name comes as ConfigCipher gives it; a null BSSID is sent as zeros. */
    public DeployTaskImpl(String ssid, String bssid, String password, Context context) {
        // ISO-8859-1 turns each char back into one byte, so a name from ConfigCipher.encode yields
        // its original UTF-8 bytes.
        byte[] name = ssid == null ? new byte[0] : ssid.getBytes(StandardCharsets.ISO_8859_1);
        byte[] secret = password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(name.length);
        out.write(secret.length);
        out.write(name, 0, name.length);
        out.write(secret, 0, secret.length);
        // Example: "0a:1b:2c:3d:4e:5f" splits into six hex parts written as 10, 27, 44, 61, 78,
        // 95; any other number of parts writes six zeros.
        String[] parts = bssid == null ? new String[0] : bssid.split(":");
        for (int i = 0; i < 6; i++) {
            out.write(i < parts.length && parts.length == 6 ? Integer.parseInt(parts[i], 16) : 0);
        }
        // Checksum byte: the low 8 bits of the sum of every byte written so far, so bytes summing
        // to 600 give 88.
        int sum = 0;
        for (byte b : out.toByteArray()) {
            sum += b & 0xFF;
        }
        out.write(sum & 0xFF);
        // An empty name leaves payload null, which makes execute skip the network and return a
        // failure.
        payload = name.length == 0 ? null : out.toByteArray();
        // Robots echo this as their first reply byte; for a 4-byte name and 8-byte password it is
        // 21, the same as the payload length 2 + 4 + 8 + 6 + 1.
        expected = (name.length + secret.length + 9) & 0xFF;
    }

    @Override
    public List<DeployResult> execute(int expectCount) {
        List<DeployResult> results = new ArrayList<>();
        if (payload != null) {
            try {
                run(expectCount, results);
            } catch (IOException e) {
                // Sockets closed by cancel(), or no network: no robot answered.
            } finally {
                close();
            }
        }
        // Callers always get at least one entry: an unsuccessful one when nothing answered,
        // flagged with whether cancel() was called.
        if (results.isEmpty()) {
            results.add(new DeployResult(false, cancelled, null, null));
        }
        return results;
    }

    private void run(int expectCount, List<DeployResult> results) throws IOException {
        // Checking the flag and creating the sockets under the lock cancel() holds means a cancel
        // cannot slip in between and leave sockets open.
        synchronized (this) {
            if (cancelled) {
                return;
            }
            receiver = new DatagramSocket(null);
            receiver.setReuseAddress(true);
            receiver.bind(new InetSocketAddress(PHONE_PORT));
            receiver.setSoTimeout(50);
            sender = new DatagramSocket();
            sender.setBroadcast(true);
        }
        InetAddress target = InetAddress.getByName(Endpoints.resolveHost("255.255.255.255"));
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!cancelled && results.size() < expectCount && System.currentTimeMillis() < end) {
            // Guide lengths go out 1303, 1302, 1301, 1300; every data length is at most 256 * 4 +
            // 255 = 1279, so the two never overlap.
            for (int i = 3; i >= 0; i--) {
                send(target, GUIDE + i);
            }
            for (int i = 0; i < payload.length; i++) {
                // Example: index 5 holding 0x41 goes out as 256 * 2 + 65 = 577 bytes, the
                // multiplier cycling 1, 2, 3, 4 with the index.
                send(target, 256 * (1 + i % 4) + (payload[i] & 0xFF));
            }
            try {
                DatagramPacket reply = new DatagramPacket(new byte[16], 16);
                receiver.receive(reply);
                byte[] data = reply.getData();
                if (reply.getLength() == 11 && (data[0] & 0xFF) == expected) {
                    StringBuilder mac = new StringBuilder();
                    for (int i = 1; i <= 6; i++) {
                        mac.append(i > 1 ? ":" : "").append(String.format("%02x", data[i]));
                    }
                    byte[] ip = {data[7], data[8], data[9], data[10]};
                    boolean known = false;
                    // Robots keep answering each round, so a MAC already listed is not added again
                    // and results grow only with distinct robots.
                    for (DeployResult result : results) {
                        known |= result.getBssid().equals(mac.toString());
                    }
                    if (!known) {
                        results.add(new DeployResult(true, false, mac.toString(), InetAddress.getByAddress(ip)));
                    }
                }
            } catch (SocketTimeoutException e) {
                // No answer yet: send the frame again.
            }
        }
    }

    private void send(InetAddress target, int length) throws IOException {
        sender.send(new DatagramPacket(new byte[length], length, target, ROBOT_PORT));
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        close();
    }

    /**
     * Called from both cancel() and execute's finally, so either socket may still be null; closing
     * an already closed socket has no effect.
     */
    private synchronized void close() {
        if (sender != null) {
            sender.close();
        }
        if (receiver != null) {
            receiver.close();
        }
    }
}
