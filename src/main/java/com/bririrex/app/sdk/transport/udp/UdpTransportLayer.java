/*
 * Carries commands to devices over UDP: init opens a MulticastSocket and builds the send thread
 * around it, start launches that thread, and shutdown drains the send queue before stopping it.
 * The initialized and started flags enforce the order init, then start, then shutdown. send always
 * throws and download does nothing, so this layer offers only queued UDP sending.
 */
package com.bririrex.app.sdk.transport.udp;

import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.model.ReceivedMessage;
import com.bririrex.app.sdk.api.SendRequest;
import com.bririrex.app.sdk.transport.TransportLayer;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.transport.endpoint.Endpoint;
import com.bririrex.app.sdk.update.NetConfig;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.net.MulticastSocket;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 
 * udp数据通信传输层
 * <p>
 * 将命令通过udp通信传输到设备上
 * <p>
 */
public class UdpTransportLayer extends TransportLayer {
	/** 发送消息线程 */
    private UdpSendThread sendThread;
    /** udp通信端点 */
    private Endpoint endpoint;
    /**
     * udp多播数据包的生存时间(TTL)
     */
    private int ttl = 5;
    
    /**
     * 阻塞式消息接收队列
     */
    private LinkedBlockingQueue<ReceivedMessage> messageQueue = new LinkedBlockingQueue<ReceivedMessage>();
    /** 延迟队列，消息线程启动后，消息队列有消息，将自动发送消息 */
    private DelayQueue<SendRequest> sendQueue = new DelayQueue<SendRequest>();

	@Override
	public CommandResult send(SendRequest request){
		// Always throws.
		throw new UnsupportedOperationException("UdpTransportLayer is not support this operation.");
	}
	
	@Override
	public void start() throws TransportException {
		// If init has not run, this throws and started stays false.
		if (!initialized) {
			throw new TransportException("start() called before init(). transport layer is not initialized.");
		}
		// A Thread can be started only once, and sendThread is created only in init, so starting
		// again after shutdown needs a fresh init.
		sendThread.start();
		// Polls every 100 ms until run() has set running; an interrupt ends the wait early, and
		// started is still set.
		while (!sendThread.isRunning()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		started = true;
	}

	@Override
	public void init(Endpoint endpoint) throws TransportException {
		this.endpoint = endpoint;
		MulticastSocket socket = null;
		boolean opened = false;
		try {
			// Binds to the endpoint port; port 0 lets the system pick one.
			socket = new MulticastSocket(this.endpoint.port);
			if (this.endpoint.port == NetConfig.MULTICAST_PORT) {
				// 设置多播数据包的TTL
				socket.setTimeToLive(ttl);
				// If the bound port differs from the multicast port, init fails here.
				if (socket.getLocalPort() != NetConfig.MULTICAST_PORT) {
					throw new TransportException("Unable to bind multicast socket to multicast port,port is used:" 
							+ NetConfig.MULTICAST_PORT);
				}
				// 加入多播组
				socket.joinGroup(NetConfig.MULTICAST_GROUP);
			} else {
				// The actual bound port is written back into the caller's Endpoint; for example,
				// port 0 becomes the port the system assigned.
				this.endpoint.port = socket.getLocalPort();
			}
			// The send thread now owns the socket and closes it when its loop ends.
			sendThread = new UdpSendThread("send thread", sendQueue, socket);
			opened = true;
			initialized = true;
		} catch (IOException e) {
			throw new TransportException("Unable to open main socket."
							+ e.getLocalizedMessage(), e);
		} finally {
			// Any failure before opened is set closes the socket here, so a failed init leaves no
			// socket bound.
			if (null != socket && !opened) {
				// 初始化失败时关闭此socket
				socket.close();
			}
		}
	}

	@Override
	public void download(String url, File saveFile, DownloadListener downloadListener) {
		// 不支持
	}
	
	@Override
	public void shutdown() {
		// Does nothing unless start has succeeded, and in that case initialized is also left as it
		// was.
		if (started) {
			try {
				//先等发送队列发送完
				while(!sendQueue.isEmpty() && sendThread.isRunning()){
					// Each pass waits up to 100 ms for the notifyAll the send thread issues after
					// every packet, then re-checks the queue.
					synchronized(sendThread){
						try {
							sendThread.wait(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// Stop is requested only once the queue is empty or the send thread has ended, so
				// queued requests are not dropped while it still runs.
				sendThread.requestStop();
				
				// Waits until run's finally block has cleared running and closed the socket; an
				// interrupt ends the wait early.
				while (sendThread.isRunning()) {
					try {
						 Logger.info("UdpTransportLayer","receiverThread.isRunning():,senderThread.isRunning()"
									+sendThread.isRunning());
						Thread.sleep(100);
					} catch (InterruptedException e) {
						break;
					}
				}
			} finally {
				// Both flags are cleared even if the loops throw, so the next use must call init
				// again.
				started = false;
				initialized = false;
			}
		}
	}
}
