package com.dranotix.standin;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;

/**
 * Stand-in for the NTP time server that com.dranotix.presence.time.SecureEntryClock syncs with
 * (pool.ntp.org or the host the SDK's config names). It answers SNTP requests over UDP on the
 * stand-in's host and port (the `standin.url` setting) with this machine's time, shifted by the
 * offset it was told with setOffset (a server whose clock differs from the device's).
 */
public final class TimeServer {

    private static DatagramSocket socket;
    private static Thread thread;
    private static volatile long offsetMillis;

    private TimeServer() {
    }

    /** Starts answering once; later calls do nothing. */
    public static synchronized void start() {
        if (socket != null) {
            return;
        }
        URI uri = URI.create(System.getProperty("standin.url", "http://localhost:8080"));
        try {
            socket = new DatagramSocket(uri.getPort(), InetAddress.getByName(uri.getHost()));
        } catch (IOException e) {
            throw new IllegalStateException("time server cannot listen on " + uri, e);
        }
        DatagramSocket open = socket;
        thread = new Thread(() -> serve(open), "standin-ntp");
        thread.setDaemon(true);
        thread.start();
    }

    /** The server's clock from now on runs this many milliseconds ahead of the machine's. */
    public static void setOffset(long millis) {
        offsetMillis = millis;
    }

    /** Stops answering and frees the port (once the answering thread has left the socket). */
    public static synchronized void stop() {
        if (socket != null) {
            socket.close();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            socket = null;
        }
    }

    private static void serve(DatagramSocket socket) {
        while (!socket.isClosed()) {
            try {
                NtpV3Packet request = new NtpV3Impl();
                DatagramPacket in = request.getDatagramPacket();
                socket.receive(in);
                TimeStamp received = TimeStamp.getNtpTime(System.currentTimeMillis() + offsetMillis);
                NtpV3Packet reply = new NtpV3Impl();
                reply.setMode(NtpV3Packet.MODE_SERVER);
                reply.setVersion(request.getVersion());
                reply.setStratum(1);
                reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
                reply.setReferenceTime(received);
                reply.setReceiveTimeStamp(received);
                reply.setTransmitTime(TimeStamp.getNtpTime(System.currentTimeMillis() + offsetMillis));
                DatagramPacket out = reply.getDatagramPacket();
                out.setAddress(in.getAddress());
                out.setPort(in.getPort());
                socket.send(out);
            } catch (IOException e) {
                // a broken request is dropped; the client times out and reports the failure
            }
        }
    }
}
