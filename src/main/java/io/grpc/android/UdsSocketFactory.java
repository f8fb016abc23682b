/*
 * Adapts one local socket address to the SocketFactory interface, so callers get sockets aimed at
 * that local endpoint. The no-argument createSocket returns an unconnected socket. Every overload
 * that takes a host, address or port ignores those arguments and returns a socket already
 * connected through connectSocket.
 */
package io.grpc.android;

import android.net.LocalSocketAddress;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

class UdsSocketFactory extends SocketFactory {
  /**
   * Built once from the constructor's name and namespace, and shared by every socket this factory
   * creates.
   */
  private final LocalSocketAddress address;

  public UdsSocketFactory(String name, LocalSocketAddress.Namespace namespace) {
    this.address = new LocalSocketAddress(name, namespace);
  }

  private Socket newSocket() {
    return new UdsSocket(address);
  }

  private Socket connectSocket() throws IOException {
    Socket socket = newSocket();
    // The socket was created for the local address; the InetSocketAddress is only a placeholder.
    socket.connect(new InetSocketAddress(0));
    return socket;
  }

  @Override
  public Socket createSocket() {
    return newSocket();
  }

  /**
   * Host and port are unused; any IOException raised while connecting propagates to the caller.
   */
  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return connectSocket();
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
      throws IOException {
    return connectSocket();
  }

  @Override
  public Socket createSocket(InetAddress address, int port) throws IOException {
    return connectSocket();
  }

  @Override
  public Socket createSocket(
      InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    return connectSocket();
  }
}
