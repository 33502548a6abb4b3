/*
 * A daemon thread that drains a DelayQueue of SendRequest objects into UDP datagrams on the socket
 * it is given. Its loop polls for at most one second at a time, so a stop request takes effect
 * within about a second. After each packet it calls notifyAll on the thread object and pauses 50
 * ms. Any exception ends the loop, and on exit it clears running and closes the socket, so the
 * socket stays open only while this thread runs.
 */
package com.bririrex.app.sdk.transport.udp;

import com.bririrex.app.sdk.api.SendRequest;
import com.bririrex.app.sdk.utils.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 配送消息线程<br/>
 * 从发送队列中取出消息，通过udp发送到设备
 * 
 */
public class UdpSendThread extends Thread {
	/** 配送消息队列 */
    protected DelayQueue<SendRequest> queue;
    
    protected DatagramSocket socket;

    protected volatile boolean stopRequested = false;

    protected volatile boolean running = false;

    /**
	 * 构造方法
	 */
    public UdpSendThread(String name, DelayQueue<SendRequest> queue, DatagramSocket socket) {
        super(name);
        this.queue = queue;
        this.socket = socket;
        // Being a daemon, this thread does not keep the JVM alive.
        setDaemon(true);
    }

    /**
	 * 创建一个"发送"数据包到设备
	 * 
	 * @param request
	 *            请求命令对象
	 * @return 数据包
	 */
    private DatagramPacket createPacket(SendRequest request) {
		byte[] data = request.toBytes();
		Logger.info("UdpSendThread", "send to :" + request.address.getHostAddress()
				+ ",port:" + request.port);
		DatagramPacket packet = new DatagramPacket(data, data.length,
				request.address, request.port);
		return packet;
	}
    
    public boolean isRunning() {
        return running;
    }

    /** 请求停止线程执行 */
	public void requestStop() {
        stopRequested = true;
    }

    @Override
    public void run() {
    	try {
    		// Reset on entry, so a requestStop issued before run begins is discarded.
    		stopRequested = false;
			running = true;
			while (!stopRequested) {
				try {
					// DelayQueue hands out only requests whose delay has expired; null means none
					// was ready within one second.
					SendRequest request = queue.poll(1, TimeUnit.SECONDS);
					if (null != request) {
						Logger.info("UdpSendThread", "send msg: " + request.message);
						socket.send(createPacket(request));
						// 唤醒等待本线程的线程
						synchronized(this) {
							// Wakes threads that wait on this thread object, such as
							// UdpTransportLayer.shutdown, which waits for the queue to drain.
							notifyAll();
						}
						// 每条消息发送后延时一下
						Thread.sleep(50);
					}
				} catch (Exception ex) {
					// Any failure, including an interrupt during the pause, stops the thread for
					// good; it is not restarted here.
					stopRequested = true;
					Logger.error("UdpSendThread", ex);
				}
			}// end while.
    	} finally {
    		running = false;
			if (null != socket) {
				Logger.info("UdpSendThread", "upd send socket is closed.");
				socket.close();
			}
    	}
	}// end run().
}
