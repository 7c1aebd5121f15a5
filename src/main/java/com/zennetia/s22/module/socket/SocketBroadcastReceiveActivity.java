/*
 * Abstract activity base that turns websocket content broadcasts into chat entries for its
 * subclass. After a subclass calls startRegisterBroadcast, ChatMessageReceiver gets each content
 * broadcast from JWebSocketClientService, strips the one-character prefix, parses the JSON, and
 * for supported typ values builds a one-element list of ChatDetailResp.ListDTO handed to
 * dealBroadcastSocketMsg on the main thread. The receiver stays registered until onDestroy.
 */
package com.zennetia.s22.module.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.http.bean.entity.ChatDetailResp;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.module.choosepic.activity.ChooseHeadPicActivity;
import com.zennetia.s22.util.base.lg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketBroadcastReceiveActivity extends ChooseHeadPicActivity {

    private ChatMessageReceiver chatMessageReceiver;

    /**
     * Call at most once per instance: each call registers a new receiver, and onDestroy
     * unregisters only the one held in the field.
     */
    public void startRegisterBroadcast(){
        doRegisterReceiver();
    }


    private class ChatMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The same receiver is registered for the retry action too, but only content
            // broadcasts pass this check; anything else is ignored.
            if (intent.getAction().equals("com.xch.servicecallback.content")) {
                String msg = intent.getStringExtra("message");

                // Drops the leading "4" the service matched on, so "4{...}" becomes the bare JSON
                // object "{...}".
                msg = msg.substring(1, msg.length());
                lg.d("SocketBroadcastReceiveActivity onReceive", "msg = " + msg);

                try {
                    List<ChatDetailResp.ListDTO> list = new ArrayList<>();

                    // The top level must have data, to, from and t, and data must have typ; a
                    // missing key throws JSONException, which the catch below prints, and nothing
                    // is delivered.
                    JSONObject mainObject = new JSONObject(msg);
                    JSONObject dataObject = mainObject.getJSONObject("data");

                    JSONArray toJSONArray = mainObject.getJSONArray("to");
                    String from = mainObject.getString("from");

                    int t = mainObject.getInt("t");
                    int typ = dataObject.getInt("typ");

                    // Only these seven typ values are delivered; any other type is dropped without
                    // a log.
                    if (100 == typ || 110 == typ || 103 == typ || 104 == typ || 105 == typ || 102 == typ || 101 == typ) {

                        // typ 103 carries an article array, so it is assembled field by field;
                        // every other accepted type goes through fastjson.
                        if (103 == typ) {
                            ChatDetailResp.ListDTO.DataDTO data = new ChatDetailResp.ListDTO.DataDTO();
                            List<ChatDetailItem.ArticleItem> contentItem = new ArrayList<>();

                            // Each content element needs all five article keys; one missing key
                            // aborts the whole message.
                            JSONArray jsonArray = dataObject.getJSONArray("content");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject contentObject = jsonArray.getJSONObject(i);
                                String article_desc = contentObject.getString("article_desc");
                                String article_id = contentObject.getString("article_id");
                                String article_pic = contentObject.getString("article_pic");
                                String article_title = contentObject.getString("article_title");
                                String cid = contentObject.getString("cid");

                                ChatDetailItem.ArticleItem articleItem = new ChatDetailItem.ArticleItem();
                                articleItem.setCid(cid);
                                articleItem.setArticle_title(article_title);
                                articleItem.setArticle_pic(article_pic);
                                articleItem.setArticle_id(article_id);
                                articleItem.setArticle_desc(article_desc);

                                contentItem.add(articleItem);

                            }
                            ChatDetailResp.ListDTO.DataDTO.FromDTO sender = new ChatDetailResp.ListDTO.DataDTO.FromDTO();
                            // Sender details come from data.from, not the top-level from, which
                            // only serves as a sid candidate.
                            JSONObject fromObject = dataObject.getJSONObject("from");

                            sender.setId(fromObject.getInt("id"));
                            sender.setAvatar(fromObject.getString("avatar"));
                            sender.setName(fromObject.getString("name"));
                            sender.setTime(fromObject.getString("time"));
                            sender.setTimestamp(fromObject.getLong("timestamp"));

                            lg.d("SocketBroadcastReceiveActivity onReceive", "contentItem.size() = " + contentItem.size());

                            data.setFrom(sender);
                            data.setTyp(103);
                            data.setArticle_content(contentItem);

                            ChatDetailResp.ListDTO listDTO = new ChatDetailResp.ListDTO();

                            // For t 1002 the sid is the first recipient in to, so [123] gives
                            // "123"; otherwise it is the top-level from. An empty to array makes
                            // get(0) throw JSONException.
                            if (1002 == t) {
                                listDTO.setSid(String.valueOf(toJSONArray.get(0)));
                            } else {
                                listDTO.setSid(from);
                            }
                            listDTO.setData(data);

                            list.add(listDTO);
                        } else {
                            ChatDetailResp.ListDTO.DataDTO.FromDTO sender = new ChatDetailResp.ListDTO.DataDTO.FromDTO();
                            JSONObject fromObject = dataObject.getJSONObject("from");

                            sender.setId(fromObject.getInt("id"));
                            sender.setAvatar(fromObject.getString("avatar"));
                            sender.setName(fromObject.getString("name"));
                            sender.setTime(fromObject.getString("time"));
                            sender.setTimestamp(fromObject.getLong("timestamp"));

                            lg.d("SocketBroadcastReceiveActivity onReceive", "message. 进来解析");
                            // fastjson maps the whole stripped message onto ListDTO; its own
                            // exceptions are a different class from the org.json JSONException
                            // caught below.
                            ChatDetailResp.ListDTO message = com.alibaba.fastjson.JSONObject.parseObject(msg, ChatDetailResp.ListDTO.class);
                            // The sender parsed with org.json replaces whatever fastjson put in
                            // data.from.
                            message.getData().setFrom(sender);

                            lg.d("SocketBroadcastReceiveActivity onReceive", "message.getFrom()= " + message.getFrom());
                            // Same sid rule as the 103 branch, using the fields fastjson filled
                            // in.
                            if (1002 == message.getT()) {
                                message.setSid(message.getTo().get(0));
                            } else {
                                message.setSid(message.getFrom());
                            }
                            list.add(message);
                        }
                        lg.d("SocketBroadcastReceiveActivity onReceive", "list.size() = " + list.size());
                        // Either branch adds exactly one entry, so get(0) is always present here.
                        lg.d("SocketBroadcastReceiveActivity onReceive", "list index(0) =" + JSON.toJSONString(list.get(0)));

                        dealBroadcastSocketMsg(list);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the one-entry list for each accepted message, on the thread the receiver runs on.
     */
    protected abstract void dealBroadcastSocketMsg(List<ChatDetailResp.ListDTO> list);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != chatMessageReceiver) {
            // Unregistering the receiver removes it from both filters; clearing the field keeps a
            // repeat call from unregistering twice.
            unregisterReceiver(chatMessageReceiver);
            chatMessageReceiver = null;
        }
    }


    /**
     * 动态注册接收消息的广播
     */
    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        IntentFilter contentFilter = new IntentFilter("com.xch.servicecallback.content");
        IntentFilter retryFilter = new IntentFilter("com.xch.servicecallback.retry");
        // The flagged overload exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out, matching the service's package-only sends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(chatMessageReceiver, contentFilter, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(chatMessageReceiver, retryFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chatMessageReceiver, contentFilter);
            registerReceiver(chatMessageReceiver, retryFilter);
        }
    }
}
