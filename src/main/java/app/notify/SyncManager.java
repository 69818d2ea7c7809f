/*
 * Runs the long-lived socket sync for the logged-in user and turns its events and pushed messages
 * into local data changes. start resolves the user id, over HTTP if it is not yet known, and
 * startSocket builds a SocketClient with a server list, credentials and the two listeners. After
 * login, initSync sends the saved per-type stamps and the install timestamp. Each pushed message
 * is routed by type, then its stamp goes through NotifyDispatcher, which saves a record and
 * advances NotifyStampCache. stop clears the client, and startSocket refuses to start while one
 * exists.
 */
package app.notify;

import log.Logger;
import app.base.Service;
import settings.ServerConfig;
import android.os.Build;
import android.text.TextUtils;
import app.config.RamStatic;
import app.vallador.SettingsStore;
import app.vallador.SettingsStore;
import sync.SyncDataHandler;
import cn.valririo.network.entity.InitSyncRequest;
import cn.valririo.network.entity.NotifyMessage;
import cn.valririo.network.entity.NotifyStamp;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.UnbindDevice;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.SdkSync;
import cn.valririo.www.vo.SdkUser;
import cn.valririo.www.vo.notification.NotifyData;
import cn.valririo.www.vo.notification.NotifyMessageDetail;
import app.socket.LoginType;
import app.socket.RequestType;
import app.socket.SocketEvent;
import api.ApiConfig;
import task.TaskExecutor;
import api.TokenUtil;
import app.server.ServerAddress;
import http.ApiCallback;
import http.HttpClient;
import app.crypto.EncryptUtil;
import json.JsonParser;
import app.debuglog.DebugLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 新长链
 **/

public class SyncManager implements Service {
    private static volatile SyncManager instance;
    /**
     * Extra socket servers, placed ahead of the fixed host in buildServerList; each URL
     * contributes only its host and port.
     */
    public static List<URL> serverUrls = new ArrayList<>();
    /**
     * Null before startSocket runs and again after stop.
     */
    private SocketClient client;

    private final SocketListener socketListener = new SocketListener() {
        @Override
        public void onEvent(SocketEvent event, Object extra) {
            // The connected server is saved so that buildLocalServer adds it to the list on the
            // next start.
            if (event == SocketEvent.CONNECT) {
                ServerAddress server = (ServerAddress) extra;
                SettingsStore.setSocketHost(server.host);
                SettingsStore.setSocketPort(server.port);
            } else if (event == SocketEvent.LOGIN) {
                // Stamps are sent only after a successful login, never on connect alone.
                initSync();
            } else if (event == SocketEvent.DISCONNECT || event == SocketEvent.SHUTDOWN) {
            } else if (event == SocketEvent.ERROR_USER) {
                // Acts only while a client exists: the token is refreshed and, on success, the
                // same client logs in again with the new access token; a failed refresh is only
                // logged.
                if (client != null) { // Token 过期
                    try {
                        if (refreshToken()) { // 刷新token
                            Logger.getInstance().info("新Sync 重连");
                            // 用新token重新登录
                            client.login(LoginType.LOGIN_BY_TOKEN, RamStatic.loginAccount.getValririoTocken().getAccessToken());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.getInstance().error("新Sync token过期重连 Exception: " + e.getMessage());
                    }
                }
            } else if (event == SocketEvent.AUTH_RATE_LIMIT) {
                // A rate limit is only logged; the client itself is left as it is.
                Logger.getInstance().error("新Sync 授权频繁，进入冷却: " + GsonUtil.getInstance().toJson(extra));
            }
        }
    };

    /** A message handled is recorded (a new one only) and moves its type's stamp on, which the next init sync sends. */
    private final NotifyDispatcher notifyDispatcher = new NotifyDispatcher(NotifyStampCache::updateStamps, NotifyRecordSaver::saveNotifyRecord);

    /**
     * Routes a pushed message by type, then records it and advances its stamp. A sub-table message
     * is first fetched as a detail and handled through a recursive call, so its stamp is
     * dispatched once, from the detail; if the fetch fails, the message is dropped and its stamp
     * stays where it was.
     */
    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onMessage(NotifyMessage message) {
            // A message whose rows stay in its sub table comes with none: they are asked of the server.
            if (message.HasSubTable && !(message instanceof NotifyMessageDetail)) {
                // Blocking network call, because NotifyQuery waits on its future.
                NotifyMessageDetail detail = queryDetail(message);
                if (detail != null) {
                    onMessage(detail);
                }
                return;
            }
            if (message instanceof NotifyMessageDetail) {
                NotifyMessageDetail ms = (NotifyMessageDetail) message;
                // Type 2000 details go whole to SyncDataHandler; any other type is turned row by
                // row into SdkSync entries and saved as one list.
                if (((NotifyMessageDetail) message).MessageType == 2000) {
                    // 处理同步下来的数据
                    SyncDataHandler.getInstance().handleDetail(ms);
                } else {
                    List<NotifyData> list = ms.getDetailData();
                    List<SdkSync> syncList = new ArrayList<>(list.size());
                    for (NotifyData data : list) {
                        SdkSync sdkSync = new SdkSync(data.getId());
                        sdkSync.setUid(data.getUid());
                        sdkSync.setUserId(data.getUserId());
                        sdkSync.setSdkUser(data.getSdkUser());
                        sdkSync.setToUserId(data.getToUserId());
                        sdkSync.setToSdkUser(data.getToSdkUser());
                        sdkSync.setFromUserId(data.getFromUserId());
                        sdkSync.setFromSdkUser(data.getFromSdkUser());
                        sdkSync.setJson(data.getMessageContent());
                        // Rows without an insert date get the current time.
                        sdkSync.setDatetime(TextUtils.isEmpty(data.getInsertDate()) ? DateUtil.nowDateTimeString() : data.getInsertDate());
                        sdkSync.setSyncTypeNumber(data.getMessageType());
                        sdkSync.setConfirmed(data.getConfirmed());
                        sdkSync.setStockFlowId(data.getStockFlowId());
                        sdkSync.setRemarks(data.getRemarks());
                        // The key is built from id, target user and uid; for example, id 5,
                        // toUserId 7 and uid 9 give id:5_toUserid:7_uid:9.
                        sdkSync.setKey(String.format("id:%1$d_toUserid:%2$d_uid:%3$d", sdkSync.getId(), sdkSync.getToUserId(), sdkSync.getUid()));
                        syncList.add(sdkSync);
                    }
                    // 保存数据
                    SyncDataHandler.getInstance().saveSyncList(syncList);
                }
            } else if (message.MessageType == 4000) {
                // Type 4000 triggers a full sync, and type 4100 is passed on unchanged.
                SyncDataHandler.getInstance().handleFullSync();
            } else if (message.MessageType == 4100) {
                SyncDataHandler.getInstance().handleMessage(message);
            } else if (message.MessageType == 4200) {
                //解绑收银机
                if (!TextUtils.isEmpty(message.MessageContent)) {
                    Logger.getInstance().log("收到解绑sync：" + message.MessageContent);
                    UnbindDevice ms = JsonParser.parse(message.MessageContent, UnbindDevice.class);
                    // Only an unbind_device command with params counts, and only when both the VIP
                    // type and the device number match this device; then the flag is set and a
                    // RefreshEvent with 66 is posted.
                    if (ms != null && "unbind_device".equals(ms.getCmd()) && ms.getParam() != null) {
                        UnbindDevice.UnbindDeviceParam param = ms.getParam();
                        if (RamStatic.deviceInfo != null
                                && Objects.equals(param.getVipType(), RamStatic.deviceInfo.getVipType())
                                && Objects.equals(param.getClientDeviceNO(), RamStatic.deviceInfo.getClientDeviceNo())) {
                            RamStatic.deviceInfo.setReceiveSyncUnbindDevice(true);
                            Logger.getInstance().debug("receiveSyncUnbindDevice = true");
                            BusProvider.getInstance().post(new RefreshEvent(66));//发送解绑广播
                        }
                    }
                }
            }
            // Every message that reaches this point, whatever its type, yields a stamp of its
            // type, id and insert date; the dispatcher saves the record and updates
            // NotifyStampCache only when that save succeeds.
            NotifyStamp stamp = new NotifyStamp();
            stamp.MessageType = message.MessageType;
            stamp.LastId = message.Id;
            stamp.LastTime = message.InsertDate;
            notifyDispatcher.dispatch(Collections.singletonList(stamp), message);
        }
    };

    /** The message with its rows from the server (NotifyQuery), or null when the server gives none. */
    private NotifyMessageDetail queryDetail(NotifyMessage message) {
        // Asks for this single message id under the client's user id; the result is read as a
        // NotifyData array, as NotifyQuery sets up.
        ApiRespondData<Object> data = NotifyQuery.queryNotifyData(client.getUserId(), message.MessageType, Collections.singletonList(String.valueOf(message.Id)));
        if (data == null || !data.isSuccess() || data.getResult() == null) {
            Logger.getInstance().error("新Sync 子表数据获取失败: " + message.Id);
            return null;
        }
        // The detail is a copy of the message made by a JSON round trip, so the shared fields
        // carry over before the rows are attached.
        NotifyMessageDetail detail = GsonUtil.getInstance().fromJson(GsonUtil.getInstance().toJson(message), NotifyMessageDetail.class);
        detail.setDetailData(Arrays.asList((NotifyData[]) data.getResult()));
        return detail;
    }

    private SyncManager() {
    }

    // 启动长链接
    private synchronized void startSocket(int userId) {
        // A second client is never created; a restart needs stop first, which sets client back to
        // null.
        if (client != null) {
            Logger.getInstance().debug("NewSyncFun SocketClient 已存在，不重复启动");
            return;
        }
        client = new SocketClient(true);
        List<ServerAddress> servers = getServerList();
        client.setServers(servers);
        LoginType type = LoginType.LOGIN_BY_TOKEN;
        String token = RamStatic.loginAccount.getValririoTocken().getAccessToken();
        // Falls back to password login when no access token is stored.
        if (TextUtils.isEmpty(token)) {
            token = RamStatic.loginAccount.getPassword();
            type = LoginType.LOGIN_BY_PASS;
        }
        DebugLog.i("xyz----> NewSyncFun.....start");
        String key = ClickUtil.getDeviceKey();
        String deviceUid = ClickUtil.getDeviceId();
        String account = RamStatic.loginAccount.getAccount().trim();

        String userAgent = ClickUtil.getUserAgentPrefix() + "&" + Build.MODEL + "&" + deviceUid;
        DebugLog.i("xyz---->userAgent = " + userAgent);
        client.connect(account, token, EncryptUtil.encode(key), (byte) 2, deviceUid, type, userAgent);

        client.setUserId(userId);
        DebugLog.i("SocketClient---->userId = " + RamStatic.loginAccount.getUserId());

        client.setSocketListener(socketListener);
        client.setMessageListener(messageListener);
        client.start();
        Logger.getInstance().debug("NewSyncFun SocketClient start");
    }

    // 配置长链接服务地址
    private List<ServerAddress> buildServerList() {
        List<ServerAddress> servers = new ArrayList<>();
        if (serverUrls.size() > 0) {
            for (URL url : serverUrls) {
                ServerAddress address = new ServerAddress();
                address.host = url.getHost();
                address.port = url.getPort();
                servers.add(address);
            }
        }
        // The fixed host on port 9606 is always added after any configured URLs, so the list is
        // never empty.
        ServerAddress server = new ServerAddress();
        server.host = ServerConfig.HOST;
        server.port = 9606;
        servers.add(server);
        return servers;
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is ever created.
     */
    public static SyncManager getInstance() {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        return instance;
    }

    // 多加一个 服务
    private ServerAddress buildLocalServer() {
        // Host and port saved on the last CONNECT event; with no saved host, nothing is added.
        String host = SettingsStore.getSocketHost();
        int port = SettingsStore.getSocketPort();
        if (TextUtils.isEmpty(host)) {
        }
        if (!TextUtils.isEmpty(host)) {
            ServerAddress server = new ServerAddress();
            server.host = host;
            server.port = port;
            return server;
        }
        return null;
    }

    /**
     * The order is configured URLs, then the fixed host, then the last connected server; the list
     * is logged as host:port; pairs.
     */
    private List<ServerAddress> getServerList() {
        List<ServerAddress> servers = buildServerList();
        ServerAddress local = buildLocalServer();
        if (local != null) {
            servers.add(local);
        }
        StringBuilder strBuilder = new StringBuilder();
        for (ServerAddress server : servers) {
            strBuilder.append(server.host)
                    .append(":")
                    .append(server.port)
                    .append(";");
        }
        Logger.getInstance().debug("新sync服务器信息：", strBuilder.toString());
        return servers;
    }

    // 刷新token
    private boolean refreshToken() {
        // True only when the refresh call returns and reports success; a null reply and a failure
        // both give false.
        ApiRespondData data = TokenUtil.refreshToken();
        if (data != null) {
            if (data.isSuccess()) {
                Logger.getInstance().info("新Sync 刷新token成功");
                return true;
            } else {
                Logger.getInstance().info("新Sync 刷新token失败，" + data.getAllErrorMessage());
                return false;
            }
        }
        Logger.getInstance().info("新Sync 刷新token失败");
        return false;
    }

    // 登录成功后初始化同步
    private void initSync() {

        InitSyncRequest req = new InitSyncRequest();

        // A stored user id stands in when the client has none; if both are 0, no init request is
        // sent.
        String strUserId =SettingsStore.getValueOrDefault("sync_userId", "0");
        int userId = Integer.parseInt(strUserId);
        if (client.getUserId() == 0) {
            client.setUserId(userId);
        }
        if (client.getUserId() == 0) {
            return;
        }
        req.UserId = client.getUserId();

        List<NotifyStamp> stamps = NotifyStampCache.getStamps();
        // These are the cached objects from NotifyStampCache, so the defaults filled in here stay
        // in the cache and are written by the next updateStamps.
        fillStampDefaults(stamps);
        req.LocalStamp = stamps;

        String oldTimeStamp = SettingsStore.getSyncTimeStamp(); // sync中保存的时间戳

        // A stored timestamp other than the sentinel marks an existing install and is sent as it
        // is; otherwise the request goes out as a new install with the sentinel, and the current
        // time is stored so the next login counts as existing.
        req.NewInstall = true;
        req.OldTimeStamp = "3099-01-01 00:00:00";

        if (!TextUtils.isEmpty(oldTimeStamp) && !oldTimeStamp.equals(req.OldTimeStamp)) {
            req.NewInstall = false;
            req.OldTimeStamp = oldTimeStamp;
        } else {
            SettingsStore.setSyncTimeStamp(DateUtil.nowDateTimeString());
        }

        client.sendRequest(RequestType.INIT_SYNC, req, false);
    }



    /**
     * A stamp with LastId -1 and a time is sent with LastId 0; a -1 stamp with no time stays as it
     * is.
     */
    private void fillStampDefaults(List<NotifyStamp> stamps) {
        for (NotifyStamp stamp : stamps) {
            if (stamp.LastId == -1L && stamp.LastTime != null) {
                stamp.LastId = 0L;
            }
        }
    }

    /**
     * Runs refreshSync on the task executor; client is read again inside, since stop may clear it
     * before the task runs.
     */
    public void requestSync() {
        if (client != null) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SocketClient c = client;
                    if (c != null) {
                        c.refreshSync();
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        Logger.getInstance().debug("NewSyncFun start userId=", RamStatic.loginAccount.getUserId());
        // With no user id yet, the id is fetched from the server and stored in RamStatic and
        // settings, and only then is the socket started; on failure, nothing starts.
        if (RamStatic.loginAccount.getUserId() == 0) {
            String url = ApiConfig.url("auth/user/get/info/");
            HashMap headers = new HashMap<>(ApiConfig.HEADERS);
            HttpClient.get(url, ManagerApp.getAppContext(), headers, null, null, new ApiCallback() {
                @Override
                public void success(ApiRespondData data) {
                    if (data.isSuccess()) {
                        // The raw response body is parsed as the user object, and its id becomes
                        // the sync user id.
                        SdkUser sdkUser = GsonUtil.getInstance().fromJson(data.getRaw(), SdkUser.class);
                        int userId = sdkUser.getId();
                        RamStatic.loginAccount.setUserId(userId);
                        SettingsStore.setSyncUserId(userId);
                        startSocket(userId);
                    } else {
                        Logger.getInstance().debug("NewSyncFun start 获取userId失败1");
                    }
                }

                @Override
                public void error(ApiRespondData data) {
                    Logger.getInstance().debug("NewSyncFun start 获取userId失败2");
                }
            });
        } else {
            startSocket(RamStatic.loginAccount.getUserId());
        }
    }

    @Override
    public void stop() {
        // Reads client once, so the stop and the null assignment act on the same instance; a later
        // start builds a fresh client.
        SocketClient c = client;
        if (c != null) {
            c.stop();
            client = null;
        }
    }
}
