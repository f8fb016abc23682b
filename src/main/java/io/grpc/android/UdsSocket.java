/*
 * Adapts an Android LocalSocket to java.net.Socket, so code that expects a Socket can talk over a
 * local socket address fixed at construction. Only connect, isConnected, the two stream getters
 * and close are forwarded; every other Socket method keeps the base class behavior.
 */
package io.grpc.android;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Socket over an android.net.LocalSocket; connect ignores the given endpoint and reaches the
 * fixed local address.
 */
class UdsSocket extends Socket {
  private final LocalSocketAddress address;
  private final LocalSocket socket = new LocalSocket();

  UdsSocket(LocalSocketAddress address) {
    this.address = address;
  }

  @Override
  public void connect(SocketAddress endpoint, int timeout) throws IOException {
    // The endpoint argument is ignored; only the timeout is passed on to the local socket.
    socket.connect(address, timeout);
  }

  @Override
  public boolean isConnected() {
    return socket.isConnected();
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return socket.getInputStream();
  }

  @Override
  public OutputStream getOutputStream() throws IOException {
    return socket.getOutputStream();
  }

  @Override
  public synchronized void close() throws IOException {
    // Closes only the wrapped local socket; the base Socket's own close is not called.
    socket.close();
  }
}
