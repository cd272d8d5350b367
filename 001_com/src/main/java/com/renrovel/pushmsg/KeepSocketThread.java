/*
 * Thread that keeps one long-lived line-based socket open to the push server. It connects, sends a
 * one-line registration, then reads lines until the server closes the stream or sends CLOSE. Each
 * line is URL-decoded and passed through DigestEncode.decodePushString. Results containing
 * "taskId" are parsed as JSON into a PushMessage and acknowledged with a "Get" line. They reach
 * the push listener only if their taskId_uid key is not already in the push history, and each
 * handled key is appended to pushTaskHistory_SZ.txt. The running flag in Constant is true for the
 * whole run and is reset on every exit path.
 */
package com.renrovel.pushmsg;

import android.provider.Settings;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.renrovel.apptrack.SZ_AppTrack;
import com.renrovel.util.Constant;
import com.renrovel.util.DigestEncode;
import com.renrovel.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URLDecoder;

import org.json.JSONObject;

@NBSInstrumented
public class KeepSocketThread extends Thread
{
    /**
     * Kept as fields so the finally block can close the socket even when setup fails partway; the
     * socket stays null if the connect itself throws.
     */
    Socket socket = null;
    BufferedReader socketReader = null;
    BufferedWriter socketWriter = null;
    @Override
    public void run()
    {
        // Set before any network work and cleared in finally, so the flag is true exactly while
        // this method runs.
        Constant.setIsPushTaskRunning(true);
        LogUtil.log("i", "KeepSocketThread started");
        try
        {
            LogUtil.log("i", Constant.getServerAddr() + "\t\t" + Constant.getServerPort());
            
            String ip = Constant.getServerAddr(); // 服务器地址
            int port = Constant.getServerPort(); // 端口号  
            
            // Blocking connect; an unreachable server throws into the catch below, and the thread
            // ends without retrying.
            socket = new Socket(ip,port); // 创建客户端流套接字  
            socket.setKeepAlive(true);
            InputStream input = socket.getInputStream();   
            InputStreamReader inputReader = new InputStreamReader(input);   
            socketReader = new BufferedReader(inputReader);   
            OutputStream output = socket.getOutputStream();  
            OutputStreamWriter outputWriter = new OutputStreamWriter(output); 
            socketWriter = new BufferedWriter(outputWriter); 
            if (socketWriter != null)
            {
                // The registration line is "cu_" + company id + "_" + push visitor id + "_" +
                // ANDROID_ID. The trailing newline lets the server read it as one line, and flush
                // is needed because BufferedWriter holds small writes.
                String androidId = Settings.Secure.getString(Constant.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                socketWriter.write("cu_" + SZ_AppTrack.getCompanyId() + "_" + Constant.getPushVisitorid() + "_" + androidId + "\n");
                socketWriter.flush();
            }
            String line;
            // readLine returns null when the server closes the stream, which ends the loop
            // normally.
            while ((line = socketReader.readLine()) != null)
            {
                // KEEP lines are only kept out of the log; they still go on to the decode step
                // below.
                if (!line.equals("KEEP"))
                {
                    LogUtil.log("i", "KeepSocketThread socketReader\t\t" + line);
                }
                // On CONNECTED, the member id stored by an earlier sendOzsruToPushServer call is
                // sent again over the command port.
                if (line.equals("CONNECTED") && SZ_AppPushMsg.memberOzsru != null && SZ_AppPushMsg.memberOzsru.length() > 0)
                {
                    SZ_AppPushMsg.sendOzsruToPushServer(SZ_AppPushMsg.memberOzsru);
                }
                
                // CLOSE closes both streams and leaves the loop; the socket itself is closed in
                // finally.
                if (line.equals("CLOSE"))
                {
                    socketReader.close();
                    socketWriter.close();
                    break;
                }
                
                // The line is URL-decoded as UTF-8 before decodePushString is applied. Any
                // exception here or below ends the whole thread through the catch.
                String content = DigestEncode.decodePushString(URLDecoder.decode(line, "UTF8").toString());
                // Only decoded text containing the substring "taskId" is treated as a message;
                // anything else is ignored.
                if (content.contains("taskId"))
                {
                    // getString and getLong throw when a key is absent, so the server must send
                    // all nine fields plus uid, or the thread stops.
                    JSONObject contentJson = NBSJSONObjectInstrumentation.init(content);
                    
                    String isProdRec = contentJson.getString("isProdRec");
                    Long taskId = contentJson.getLong("taskId");
                    String logo = contentJson.getString("largeicon");
                    String smallIcon = contentJson.getString("smallicon");
                    String ticker = contentJson.getString("ticker");
                    String title = contentJson.getString("title");
                    String msg = contentJson.getString("message");
                    String extMsg = contentJson.getString("extmsg");
                    String pushInfo = contentJson.getString("pushInfo");
                    
                    /** 构造消息实体 */
                    PushMessage pushMessage = new PushMessage(taskId, logo, smallIcon, ticker, title, msg, extMsg, isProdRec, pushInfo);
                    /** 响应推送平台的Socket */
                    String uid = contentJson.getString("uid");
                    if (uid != null)
                    {
                        // Acknowledgement line: "Get <companyId> <taskId> <encoded uid>".
                        socketWriter.write("Get " + SZ_AppTrack.getCompanyId() + " " + pushMessage.id + " "  + DigestEncode.encodeStr(uid) + "\n");
                    }
                    
                    socketWriter.flush();
                    
                    // Deduplication key, e.g. task 42 with uid "u7" gives "42_u7".
                    String taskId_uid = pushMessage.id + "_" + uid;
                    if (!Constant.getPushTaskIdHistory().contains(taskId_uid)) // 该推送未被处理过
                    {
                        // With no listener set, the message is not shown but is still recorded as
                        // handled.
                        if (SZ_AppPushMsg.getPushMsgListener() != null)
                        {
                            SZ_AppPushMsg.getPushMsgListener().processPushedMessage(pushMessage);
                        }
                        // The file is opened in append mode so earlier keys survive.
                        // Constant.getService must already be set, which NotificationService does
                        // before starting the push task.
                        File pushTaskFile = Constant.getService().getFileStreamPath("pushTaskHistory_SZ.txt");
                        FileWriter fw = new FileWriter(pushTaskFile, true);
                        BufferedWriter bw = new BufferedWriter(fw);
                        bw.write(taskId_uid + "\n");
                        bw.flush();
                        bw.close();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Connect, parse and file errors are all printed here, and the thread then finishes.
            e.printStackTrace();
        }
        finally
        {
            Constant.setIsPushTaskRunning(false);
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
