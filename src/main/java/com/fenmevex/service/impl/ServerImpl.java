package com.fenmevex.service.impl;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * One connection to the RTDB server. Each call is sent as Object[]{methodName, args...} over Java
 * object streams; the reply is the result, or an exception that is thrown to the caller.
 */
public class ServerImpl {

    private Socket socket;
    private ObjectOutputStream out;
    private ObjectInputStream in;

    /**
     * Connects and logs in; a refused login is thrown as NoAuthorityException.
     */
    public ServerImpl(String ip, int port, String loginName, String password) throws Exception {
	socket = new Socket(ip, port);
	out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	out.flush();
	in = new ObjectInputStream(socket.getInputStream());
	call("login", loginName, password);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T call(String method, Object... args) throws Exception {
	Object[] request = new Object[args.length + 1];
	request[0] = method;
	System.arraycopy(args, 0, request, 1, args.length);
	out.writeObject(request);
	out.reset();
	out.flush();
	Object reply = in.readObject();
	if (reply instanceof Exception) {
	    throw (Exception) reply;
	}
	return (T) reply;
    }

    public void close() throws IOException {
	socket.close();
    }
}
