/*
 * Wraps the robot app's cloud traffic in static calls over three channels: AWS IoT device shadows
 * read and written through an AWSIotDataClient, Lambda functions called through
 * LambdaFunctionInterface proxies, and MQTT messages published at QoS 0. Most calls take their
 * Lambda factory, MQTT manager or IoT clients from the RobotStatusSync singleton, so it must be
 * set up before they run; submitIdentityInfo instead builds its own factory from the Cognito
 * configuration. Most Lambda wrappers return a ResponseBean that starts as error and turns OK only
 * when Request_Result equals "success" ignoring case, and they catch their exceptions. Shadow
 * writes wrap a map as state.desired, sometimes adding timezone keys from addTimezoneOffset. The
 * SDK calls block until the network answers, so callers must run them off the Android main thread.
 */
package robot.cloud;

import android.text.TextUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.model.DescribeThingRequest;
import com.amazonaws.services.iot.model.DescribeThingResult;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;
import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.amazonaws.services.iotdata.model.UpdateThingShadowRequest;
import com.amazonaws.services.iotdata.model.UpdateThingShadowResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.mobile.userpools.SignUpController;
import com.selrelor.puppyoo.model.IdentityInfo;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.awsInfo.LampShadowUpdataInfo;
import com.selrelor.puppyoo.model.lambda.AddBespokeRequest;
import com.selrelor.puppyoo.model.lambda.BaseLambdaRequest;
import com.selrelor.puppyoo.model.lambda.BaseLambdaResponse;
import com.selrelor.puppyoo.model.lambda.BaseLambdaResultInfo;
import com.selrelor.puppyoo.model.lambda.CNQueryNicknameRequest;
import com.selrelor.puppyoo.model.lambda.CNUpdateNicknameRequest;
import com.selrelor.puppyoo.model.lambda.CheckVersionResponse;
import com.selrelor.puppyoo.model.lambda.DeleteBespokeRequest;
import com.selrelor.puppyoo.model.lambda.DeleteThingByRoom;
import com.selrelor.puppyoo.model.lambda.DeleteThingContact;
import com.selrelor.puppyoo.model.lambda.DeleteThingMessage;
import com.selrelor.puppyoo.model.lambda.LambdaFunctionInterface;
import com.selrelor.puppyoo.model.lambda.ModifierBespokeRequest;
import com.selrelor.puppyoo.model.lambda.QueryAllThingResult;
import com.selrelor.puppyoo.model.lambda.QueryBespokeRequest;
import com.selrelor.puppyoo.model.lambda.QueryBespokeResult;
import com.selrelor.puppyoo.model.lambda.QueryThingContact;
import com.selrelor.puppyoo.model.lambda.QueryThingContactResult;
import com.selrelor.puppyoo.model.lambda.QueryThingMessageResponse;
import com.selrelor.puppyoo.model.lambda.RequestCurrentMap;
import com.selrelor.puppyoo.model.lambda.RequestSubmitIdentity;
import com.selrelor.puppyoo.model.lambda.ShareThingToContact;
import com.selrelor.puppyoo.model.lambda.SubmitResult;
import com.selrelor.puppyoo.model.lambda.UpVersionRequestInfo;
import com.selrelor.puppyoo.model.lambda.UpVersionResult;
import com.selrelor.puppyoo.model.lambda.UpdateThingInfo;

import app.core.base.auth.identity.IdentityManager;
import app.core.base.auth.identity.SignInProvider;
import app.robot.client.common.GeometryUtil;
import app.robot.base.data.RobotRepository;
import app.common.GsonHolder;
import app.common.Logger;
import app.common.ModeUtil;
import app.common.PlaceManager;
import app.common.PreferenceStore;
import app.common.TextFormatter;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class RobotCloudService {

    /**
     * Shared image-loader options that keep loaded images in both the memory cache and the disk
     * cache. They are built once, when the class loads.
     */
    static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(
            true).build();

    /**
     * Avatar edge in pixels: 40 dp converted by TextFormatter.dpToPx, then capped at 192. If
     * dpToPx yields 120 that value is kept; if it yields 200 the result is 192. This runs at class
     * load, so TApplication's context must already exist when any member of this class is first
     * touched.
     */
    static int avatarSize = Math.min(TextFormatter.dpToPx(TApplication.getContext(), 40.0F), 192);

    /**
     * 获取机器人信息
     */
    public static ResponseBean<RobotInfo> queryRobotInfo(String thingName, AWSIotDataClient iotDataClient) {
        // If the fetch fails, getThingShadow returns the exception message instead of shadow JSON.
        // Parsing that message below throws, so the bean ends as error.
        String shadowString = getThingShadow(thingName, iotDataClient);
        ResponseBean<RobotInfo> responseBean = new ResponseBean<>();
        // This method builds no new RobotInfo. The object RobotRepository returns for thingName is
        // handed to ModeUtil and then returned as is.
        RobotInfo robotInfo = RobotRepository.getInstance().getRobotInfo(thingName);
        try {
            // The document must hold a "state" object, and "state" must hold a "reported" object;
            // getJSONObject throws if either is missing. "desired" is read with optJSONObject and
            // may be absent.
            JSONObject shadowStateObject = new JSONObject(shadowString).getJSONObject("state");
            JSONObject desiredObject = shadowStateObject.optJSONObject("desired");
            JSONObject reportObject = shadowStateObject
                    .getJSONObject("reported");
            //设置机器人状态
            ModeUtil.applyReported(robotInfo, reportObject);
            // Reported values go to ModeUtil first and desired values second. The desired step
            // runs only when the shadow currently has a desired section.
            if (desiredObject != null) {
                ModeUtil.applyDesired(robotInfo, desiredObject);
            }
            responseBean.setStatusOK();
            Logger.d("获取机器人shadow", "获取机器人状态" + shadowString);
            responseBean.setObject(robotInfo);
        } catch (Exception e) {
            Logger.d("error_shadow", e.getMessage());
            // Any parse or ModeUtil failure ends here with status error and no object set, even
            // though robotInfo may already have gone through applyReported.
            responseBean.setStatusError();
        }
        return responseBean;
    }

    /**
     * 查询昵称并保存到本地
     */
    public static void syncNickname() {
        // Failures are only printed. Nothing is written to the preference store and the caller
        // gets no signal.
        try {
            // Each call builds a fresh proxy from RobotStatusSync's shared LambdaInvokerFactory.
            // The same step repeats in most of the Lambda wrappers below.
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            CNQueryNicknameRequest requestInfo = new CNQueryNicknameRequest();
            requestInfo.setUser_Account(PlaceManager.getFullAccount());
            String nickName = lambdaInterface.Puppyoo_User_Query_Nickname(requestInfo).getNickname();
            // The nickname is stored with the full account string as its key, so each account
            // keeps its own cached value.
            PreferenceStore.getInstance().putStringOrEmpty(PlaceManager.getFullAccount(), nickName);
            Logger.d("获取到中国区的昵称:", nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询当前用户下某个机器人的所有成员
     */
    public static ResponseBean<QueryThingContactResult> queryThingContacts(RobotInfo robotInfo) {
        ResponseBean<QueryThingContactResult> responseBean = new ResponseBean<>();
        // Status starts as error and flips to OK only on a "success" Request_Result. A null result
        // or a null Request_Result throws inside the try, which can leave the object set while the
        // status stays error.
        responseBean.setStatusError();
        try {
            QueryThingContact requestContact = new QueryThingContact();
            // Identity, family, room and thing name all come from robotInfo, not from
            // getIdentityId().
            requestContact.setIdentity_Id(robotInfo.getIdentity_Id());
            requestContact.setFamily_Id(robotInfo.getFamily_id());
            requestContact.setRoom_Id(robotInfo.getRoom_id());
            requestContact.setThing_Name(robotInfo.getThing_Name());
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            QueryThingContactResult queryResult = lambdaInterface.Puppyoo_Admin_Query_Thing_Contact(requestContact);
            responseBean.setObject(queryResult);
            if (queryResult.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            // Both arguments are already JSON strings. logRequestResponse serializes them again,
            // so they are logged as quoted, escaped string literals.
            logRequestResponse(GsonHolder.getGson().toJson(requestContact),
                    GsonHolder.getGson().toJson(queryResult));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseBean;
    }

    /**
     * Refreshes the Cognito user-pool session in the background, and SessionAuthHandler receives
     * the outcome. It does nothing when getCognitoUser finds no pool user.
     */
    public static void refreshUserSession() {
        CognitoUser user = getCognitoUser();
        if (user != null) {
            user.getSessionInBackground(new SessionAuthHandler());
        }
    }

    /**
     * Chooses the identity source from the phone area code. Numbers starting with "+86" use the
     * IdentityInfo saved in PreferenceStore, and every other code asks the Cognito credentials
     * provider. For example, "+86" reads the stored value and "+1" goes to the provider.
     */
    public static String getIdentityId() {
        String identityId = "";
        if (TApplication.getPhoneAreaCode().startsWith("+86")) {
            identityId = PreferenceStore.getInstance().getIdentityInfo().getIdentityId();
        } else {
            identityId = IdentityManager.getDefault().getCredentialsProvider().getIdentityId();
        }
        return identityId;
    }

    /**
     * 查询私信列表
     */
    public static ResponseBean<QueryThingMessageResponse> queryThingMessages() {
        ResponseBean<QueryThingMessageResponse> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            BaseLambdaRequest requestInfo = new BaseLambdaRequest();
            // The only field set is the current identity id, taken from getIdentityId(), so the
            // messages listed belong to whichever source the area code selects.
            requestInfo.setIdentity_Id(getIdentityId());
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            QueryThingMessageResponse queryResult = lambdaInterface.Puppyoo_User_Query_Thing_Message(requestInfo);
            responseBean.setObject(queryResult);
            if (queryResult.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            logRequestResponse(GsonHolder.getGson().toJson(requestInfo),
                    GsonHolder.getGson().toJson(queryResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 提交dentityId到云端
     */
    public static ResponseBean<IdentityInfo> submitIdentityInfo() {
        ResponseBean<IdentityInfo> responseBean = new ResponseBean<>();
        // Status starts as OK and turns to error when the call throws. A "failure" result shows
        // only as unset URL fields; an exception thrown before setObject leaves no object.
        responseBean.setStatusOK();
        try {
            // info always receives the identity id and the region. Its three URL fields are filled
            // only when the call succeeds.
            IdentityInfo info = new IdentityInfo();
            RequestSubmitIdentity identity = new RequestSubmitIdentity();
            identity.setIdentity_Id(getIdentityId());
            // The region comes from the "Region" entry of the "CognitoUserPool" configuration
            // section. A missing section or an unknown region name throws, and the method returns
            // with status error.
            String regionName = IdentityManager.getDefault().getConfiguration().optJsonObject("CognitoUserPool").optString("Region");
            info.setIdentityId(getIdentityId());
            info.setRegion(regionName);

            // This proxy comes from its own LambdaInvokerFactory, built for the configured region
            // with the Cognito credentials provider. It does not use the RobotStatusSync factory
            // that the other wrappers share.
            LambdaFunctionInterface lambdaInterface = new LambdaInvokerFactory(TApplication.getContext(), Regions.fromName(regionName),
                    IdentityManager.getDefault().getCredentialsProvider()).build(LambdaFunctionInterface.class);

            identity.setRegion_Info(regionName);
            identity.setUser_Account(TApplication.getUserAccount());
            SubmitResult submitResult = lambdaInterface.Puppyoo_User_Submit_IdentityId_Info(identity);
            // A null submitResult or a null Request_Result throws here, and the catch then sets
            // the status to error.
            if (submitResult.getRequest_Result().equalsIgnoreCase("success")) {
                info.setConfigurationPageUrl(submitResult.getConfiguration_Page_URL());
                info.setDiscoveryPageUrl(submitResult.getDiscovery_Page_URL());
                info.setThingRegisterURL(submitResult.getThing_Register_URL());
            }
            responseBean.setObject(info);
            logRequestResponse(GsonHolder.getGson().toJson(identity),
                    GsonHolder.getGson().toJson(submitResult));
        } catch (Exception e) {
            Logger.d("请求异常：", e.getMessage());
            e.printStackTrace();
            responseBean.setStatusError();
        }
        return responseBean;
    }

    /**
     * Fetches the shadow document for thingName as a string. It has no "error" sentinel: on
     * failure it returns the exception message, which may be null, in place of JSON. Callers must
     * be ready for that.
     */
    public static String getThingShadow(String thingName, AWSIotDataClient iotDataClient) {
        String resultString;
        try {
            final GetThingShadowRequest getThingShadowRequest =
                    new GetThingShadowRequest()
                            .withThingName(thingName);
            GetThingShadowResult result = iotDataClient.getThingShadow(getThingShadowRequest);
            // The payload is a ByteBuffer. remaining() sizes the array and get() drains the
            // buffer, so the buffer can't be read again without rewinding. The bytes are decoded
            // with the platform default charset.
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            resultString = new String(bytes);
            Logger.d("ThingShadowRequest_resultString: ", resultString);
        } catch (Exception e) {
            Logger.d("ThingShadowRequest_error_resultString: ", e.getMessage());
            resultString = e.getMessage();
        }
        return resultString;
    }

    /**
     * 更新工作状态
     */
    public static String updateWorkingStatus(String thingName, String cmd, AWSIotDataClient iotDataClient) {
        // Writes working_status into state.desired and always adds the timezone keys. For cmd "x"
        // at UTC+08:00 the payload is
        // {"state":{"desired":{"working_status":"x","offset_hours":8,"offset_minutes":0}}}, with
        // key order set by the HashMap. Returns the service's response body, or "error" on any
        // failure.
        String resultString = "";
        try {
            final UpdateThingShadowRequest request = new UpdateThingShadowRequest().withThingName(thingName);
            Map<String, Object> workingMap = new HashMap<>();
            workingMap.put("working_status", cmd);
            addTimezoneOffset(workingMap, true);
            String json = new Gson().toJson(workingMap);
            // The map's JSON is spliced in by string concatenation, so it must be a complete JSON
            // object; Gson always produces one for a map.
            String cmdString = "{\"state\":{\"desired\":" + json + "}}";
            // Encoded with the platform default charset, the same charset used to decode the
            // response bytes below.
            request.setPayload(ByteBuffer.wrap(cmdString.getBytes()));
            UpdateThingShadowResult result = iotDataClient.updateThingShadow(request);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            resultString = new String(bytes);
            Logger.d("resultString: ", resultString);
            return resultString;

        } catch (InvalidRequestException e) {
            Logger.d("ThingShadowUpdate_error_resultString: ", e.getMessage());
            // Both catch branches log the message and return the same "error" string, whatever
            // type of exception occurred.
            return "error";
        } catch (Exception e) {
            Logger.d("ThingShadowUpdate_error_resultString: ", e.getMessage());
            return "error";
        }

    }

    /**
     * 发送方向控制
     */
    public static void sendDirectionControl(String cmd, String thingName) {
        try {
            // Direction commands go straight to the device over MQTT, not through the shadow. The
            // topic ends with thingName.
            String notifyTopic = "sample_vendor/notify/app_2_device/" + thingName;
            Map<String, String> notifyMap = new HashMap<>();
            notifyMap.put("notify_info", "direction_control");
            // The command is lower-cased before sending, so "LEFT" and "left" publish the same
            // payload. A null cmd throws here, and nothing is published.
            notifyMap
                    .put("command", cmd.toLowerCase());
            // The send time, in milliseconds since the epoch, written as a string and stamped when
            // the message is built.
            notifyMap.put("timestamp_ms", String.valueOf(System.currentTimeMillis()));
            Gson gson = new Gson();
            String notifyInfo = gson.toJson(notifyMap);
            Logger.d("发送方向控制消息", notifyTopic + "-----" + notifyInfo);
            // QoS 0 means at-most-once delivery with no acknowledgement. A message lost on the way
            // is not retried here.
            RobotStatusSync.getInstance().getMqttManager()
                    .publishString(notifyInfo, notifyTopic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向音视频话题发送消息
     */
    public static void publishVoiceTopicMessage(String productType, String thingName, String msg) {
        // There is no try block here, unlike the other publish helpers. An exception from
        // getMqttManager() or publishString reaches the caller. msg is sent unchanged, so it must
        // already be the payload the device expects.
        String voiceTopic = "Sweeper/device_change/notify/" + productType + "/" + thingName;
        Logger.d("音视频话题：" + voiceTopic, "----向音视频设备发送话题消息：" + msg);
        RobotStatusSync.getInstance().getMqttManager().publishString(msg, voiceTopic, AWSIotMqttQos.QOS0);
    }

    /**
     * 获取当前的Cognito用户
     */
    public static CognitoUser getCognitoUser() {
        // Returns the pool's current user only when the active identity provider is a
        // SignUpController. Any other provider, or an exception during the lookup, gives null.
        try {
            SignInProvider provider = IdentityManager.getDefault().getCurrentIdentityProvider();
            if (provider instanceof SignUpController) {
                return ((SignUpController) provider).getUserPool().getCurrentUser();
            }
        } catch (Exception e) {
            Logger.d("获取当前用户失败：", "");
            e.printStackTrace();
        }
        return null;
    }

    public static void runInBackground(String thingName, String exception) {
        // Passes the work to GeometryUtil.execute. BackgroundTask receives the exception text
        // first and thingName second, the reverse of this method's parameter order.
        GeometryUtil.execute(new BackgroundTask(exception, thingName));
    }

    /**
     * 获取当前账户下的所有机器人
     */
    public static ResponseBean<QueryAllThingResult> queryAllThings() {
        ResponseBean<QueryAllThingResult> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaRequest requestInfo = new BaseLambdaRequest();
            requestInfo.setIdentity_Id(getIdentityId());
            // The identity id comes from getIdentityId(), so the list covers the robots of
            // whichever identity source the area code selects.
            QueryAllThingResult queryAllResult = lambdaInterface.Puppyoo_User_Query_All_Thing(requestInfo);
            responseBean.setObject(queryAllResult);
            if (queryAllResult.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }

            // requestInfo is logged through its toString(), which logRequestResponse then
            // serializes again as a JSON string.
            logRequestResponse(requestInfo.toString(),
                    GsonHolder.getGson().toJson(queryAllResult));
        } catch (Exception e) {
            Logger.d("请求异常：", e.getMessage());
            e.printStackTrace();
        }

        return responseBean;

    }

    /**
     * 获取websocket URL
     */
    public static ResponseBean<JSONObject> getWebSocketUrl(RobotInfo robotInfo) {
        ResponseBean<JSONObject> result = new ResponseBean<>();
        result.setStatusError();
        try {
            String userAccount = PlaceManager.getFullAccount();
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            HashMap<String, Object> requestMap = new HashMap<>();
            // The WebSocket Lambda is a generic handler selected by Operation_Type;
            // continueMapUpload calls the same handler with another type. Keys are sent exactly as
            // spelled here.
            requestMap.put("Operation_Type", "get_wss_info");
            requestMap.put("User_Account", userAccount);
            requestMap.put("App_Name", "Sweeper");
            // The identity sent is the one stored on the robot, not the value from
            // getIdentityId().
            requestMap.put("Identity_Id", robotInfo.getIdentity_Id());
            JsonObject wssObject = lambdaInterface.App_SDK_WebSocket_Handler(requestMap);
            Gson gson = new Gson();
            // Gson's JsonObject becomes an org.json JSONObject by printing it and parsing it
            // again. A null Lambda result prints as "null", which JSONObject rejects, so the bean
            // stays error with no object.
            String wssString = gson.toJson(wssObject);
            JSONObject wssJsonObject = new JSONObject(wssString);
            result.setObject(wssJsonObject);
            // optString gives an empty string when Request_Result is missing, and that counts as
            // failure. The object is set either way, so callers can still read error fields from
            // it.
            if ("success".equalsIgnoreCase(wssJsonObject.optString("Request_Result"))) {
                result.setStatusOK();
            }
            Logger.d("look------getWebSocketUrl:", new Gson().toJson(requestMap));
            Logger.d("look------getWebSocketUrl result:", wssJsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送控制指令到AWS
     */
    public static String sendControlCommand(String thingName, Map<String, Object> shadowMap, AWSIotDataClient iotDataClient) {
        // Sends any desired-state map the caller gives, with no timezone keys added. Returns the
        // update response body, or "error".
        String resultString = "";
        try {
            // A plain new Gson() leaves out entries whose value is null, so a null in shadowMap is
            // not sent as a JSON null.
            String json = new Gson().toJson(shadowMap);
            final UpdateThingShadowRequest request = new UpdateThingShadowRequest().withThingName(thingName);
            String cmdString = "{\"state\":{\"desired\":" + json + "}}";
            Logger.d("控制指令：", cmdString);
            request.setPayload(ByteBuffer.wrap(cmdString.getBytes()));
            // The desired section is merged into the thing's shadow, so keys absent from shadowMap
            // keep their current shadow values.
            UpdateThingShadowResult result = iotDataClient.updateThingShadow(request);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            resultString = new String(bytes);
            Logger.d("resultString: ", resultString);
            return resultString;

        } catch (InvalidRequestException e) {
            Logger.d("ThingShadowUpdate_error_resultString: ", e.getMessage());
            return "error";
        } catch (Exception e) {
            Logger.d("ThingShadowUpdate_error_resultString: ", e.getMessage());
            return "error";
        }
    }

    /**
     * 删除机器人
     */
    public static ResponseBean<BaseLambdaResponse> deleteThingByRoom(RobotInfo robotInfo) {
        ResponseBean<BaseLambdaResponse> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            DeleteThingByRoom requestInfo = new DeleteThingByRoom();
            requestInfo.setFamily_Id(robotInfo.getFamily_id());
            requestInfo.setRoom_Id(robotInfo.getRoom_id());
            requestInfo.setIdentity_Id(robotInfo.getIdentity_Id());
            requestInfo.setThing_Name(robotInfo.getThing_Name());
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResponse result = lambdaInterface.Puppyoo_User_Delete_Thing_By_Room(requestInfo);
            responseBean.setObject(result);
            // A null Request_Result throws here. The object is already set by then, and the status
            // stays error.
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            logRequestResponse(GsonHolder.getGson().toJson(requestInfo),
                    GsonHolder.getGson().toJson(result));
        } catch (Exception e) {
            Logger.d("请求异常：", e.getMessage());
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 更新灯的shadow
     */
    public static ResponseBean<Boolean> updateLampShadow(String thingName, LampShadowUpdataInfo lampShadowMap, AWSIotDataClient iotDataClient) {
        // Unlike the other shadow writes, the serialized LampShadowUpdataInfo is sent as the whole
        // payload, with no state/desired wrapper. Its JSON must therefore already be a complete
        // shadow document.
        String resultString = "";
        ResponseBean<Boolean> responseBean = new ResponseBean<>();
        try {
            final UpdateThingShadowRequest request = new UpdateThingShadowRequest().withThingName(thingName);
            String json = GsonHolder.getGson().toJson(lampShadowMap);
            Logger.d("控制灯的指令", json);
            request.setPayload(ByteBuffer.wrap(json.getBytes()));
            UpdateThingShadowResult result = iotDataClient.updateThingShadow(request);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            resultString = new String(bytes);
            Logger.d("resultString: ", resultString);
            // The response body goes into info, not object. The object stays unset, so the Boolean
            // type parameter is never filled.
            responseBean.setInfo(resultString);
            responseBean.setStatusOK();
        } catch (InvalidRequestException e) {
            // Both exception types give the same error status, and the message is only logged.
            responseBean.setStatusError();
            Logger.d("LampShadow_resultString: ", e.getMessage());
        } catch (Exception e) {
            responseBean.setStatusError();
            Logger.d("LampShadow_resultString: ", e.getMessage());
        }
        return responseBean;
    }

    /**
     * 删除机器人的成员
     */
    public static ResponseBean<String> deleteThingContact(RobotInfo robotInfo, String deleteIdentityId) {
        ResponseBean<String> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            DeleteThingContact requestContact = new DeleteThingContact();
            requestContact.setIdentity_Id(robotInfo.getIdentity_Id());
            requestContact.setDelete_Identity_Id(deleteIdentityId);
            requestContact.setThing_Name(robotInfo.getThing_Name());
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResponse result = lambdaInterface.Puppyoo_Admin_Delete_Thing_Contact(requestContact);
            // The object is result.toString(), the response's own string form, not its JSON
            // serialization.
            responseBean.setObject(result.toString());
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            logRequestResponse(GsonHolder.getGson().toJson(requestContact),
                    GsonHolder.getGson().toJson(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 更新温控器的shadow
     */
    public static ResponseBean<String> updateThermostatShadow(String thingName, Map<String, Object> shadowMap, AWSIotDataClient iotDataClient,
                                                              boolean isSync) {
        // Returns OK with the response body as its object, or error with "error:" plus the
        // exception message in info. A null message gives "error:null".
        ResponseBean<String> bean = new ResponseBean<>();
        try {
            final UpdateThingShadowRequest request =
                    new UpdateThingShadowRequest().withThingName(thingName);
            // With isSync, writes the offset keys into the caller's shadowMap before serializing. A
            // map that is reused keeps those keys.
            addTimezoneOffset(shadowMap, isSync);
            String json = new Gson().toJson(shadowMap);

            String cmdString = "{\"state\":{\"desired\":" + json + "}}";
            request.setPayload(ByteBuffer.wrap(cmdString.getBytes()));
            // Logs the request object's toString(), not the JSON payload built above.
            Logger.d("控制温控器的指令", request.toString());
            UpdateThingShadowResult result = iotDataClient.updateThingShadow(request);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            String resultString = new String(bytes);
            Logger.d("控制温控器的结果resultString: ", resultString);
            bean.setStatusOK();
            bean.setObject(resultString);
            return bean;
        } catch (InvalidRequestException e) {
            Logger.d("控制温控器的结果resultString_error: ", e.getMessage());
            bean.setInfo("error:" + e.getMessage());
            bean.setStatusError();
            return bean;
        } catch (Exception e) {
            Logger.d("控制温控器的结果resultString_error: ", e.getMessage());
            bean.setInfo("error:" + e.getMessage());
            bean.setStatusError();
            return bean;
        }

    }

    /**
     * 更新虚拟墙的shadow
     */
    public static String updateWallShadow(String thingName, Map<String, Object> shadowMap, AWSIotDataClient iotDataClient) {
        // Writes virtual-wall data into the shadow's desired state without timezone keys. Returns
        // the response body, or "error" for either exception type.
        String resultString = "";
        try {
            String json = new Gson().toJson(shadowMap);
            Logger.d("wallShadowUpdate: ", "虚拟墙：" + json);
            final UpdateThingShadowRequest request =
                    new UpdateThingShadowRequest().withThingName(thingName);
            String cmdString = "{\"state\":{\"desired\":" + json + "}}";
            request.setPayload(ByteBuffer.wrap(cmdString.getBytes()));
            UpdateThingShadowResult result = iotDataClient.updateThingShadow(request);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            resultString = new String(bytes);
            return resultString;
        } catch (InvalidRequestException e) {
            Logger.d("控制出错: ", e.getMessage());
            return "error";
        } catch (Exception e) {
            Logger.d("控制出错: ", e.getMessage());
            return "error";
        }
    }

    /**
     * 取消订阅话题
     */
    public static void unsubscribe(String thingName) {
        // Delegates to RobotStatusSync's own unsubscribe for this thing name.
        RobotStatusSync.getInstance().unsubscribe(thingName);
    }

    /**
     * 把当前的时区offset放到shadow里面
     */
    public static void addTimezoneOffset(Map<String, Object> cmdMap, boolean isSync) {
        //设置提交给服务器的数据
        TimeZone timezone = TimeZone.getDefault();
        // The short standard-time name is either a form carrying a sign, such as "GMT+08:00", or
        // an abbreviation. Only names that contain '+' or '-' are parsed below.
        String gmt = timezone
                .getDisplayName(false, TimeZone.SHORT);
        // These defaults, the zone's own standard offset, are sent whenever the short zone name
        // contains neither '+' nor '-', as with "UTC" or a named zone such as "PST".
        int offsetMinutes = timezone.getRawOffset() / 60000;
        // Defaults come from the raw offset in minutes. Integer division truncates toward zero and
        // minutes lose their sign, so -210 minutes (UTC-03:30) gives hours -3 and minutes 30.
        int hours = offsetMinutes / 60;
        int minutes = Math.abs(offsetMinutes % 60);
        try {
            // For "GMT+05:30" the part after '+' is "05:30", which gives hours 5 and minutes 30.
            if (gmt.contains("+")) {
                String gmtTime = gmt.split("\\+")[1];
                String[] timeDatas = gmtTime.split(":");
                hours = Integer.parseInt(timeDatas[0]);
                minutes = Integer.parseInt(timeDatas[1]);
            } else if (gmt.contains("-")) {
                String gmtTime = gmt.split("-")[1];
                String[] timeDatas = gmtTime.split(":");
                hours = -Integer.parseInt(timeDatas[0]);
                minutes = Integer.parseInt(timeDatas[1]);
            }
        } catch (Exception e) {
            // A name without ':' such as "GMT+8" sets hours to 8 before reading the minutes index
            // fails. Hours 8 is kept, and minutes keep their raw-offset default.
            e.printStackTrace();
        }
        // The two keys are written only when isSync is true, and they go into the caller's own
        // map. Otherwise the values computed above are discarded.
        if (isSync) {
            cmdMap.put("offset_hours", hours);
            cmdMap.put("offset_minutes", minutes);
        }

    }


    /**
     * 发送地图请求
     */
    public static void sendMapRequest(String productType, String thingName, String userAccount) {
        try {
            // The device-change notify topic is built as a fixed prefix, then productType, then
            // thingName. The other notify helpers below build the same form.
            String notifyTopic = "Sweeper/device_change/notify/" + productType + "/" + thingName;
            Map<String, String> notifyMap = new HashMap<String, String>();
            // The payload has two string fields, for example
            // {"Notify_Info":"send_map","User_Account":"<account>"}.
            notifyMap.put("Notify_Info", "send_map");
            notifyMap.put("User_Account", userAccount);
            Gson gson = new Gson();
            String notifyInfo = gson.toJson(notifyMap);
            Logger.d("向话题发送消息", notifyInfo);
            RobotStatusSync.getInstance().getMqttManager()
                    .publishString(notifyInfo, notifyTopic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes the caller's map unchanged to the device-change topic. The payload fields are
     * entirely up to the caller.
     */
    public static void sendUpgradeNotify(String productType, String thingName, Map<String, String> notifyMap) {
        try {
            String notifyTopic = "Sweeper/device_change/notify/" + productType + "/" + thingName;
            Gson gson = new Gson();
            String notifyInfo = gson.toJson(notifyMap);
            Logger.d("向设备发送升级话题", notifyInfo);
            RobotStatusSync.getInstance().getMqttManager()
                    .publishString(notifyInfo, notifyTopic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like sendUpgradeNotify, but the caller supplies the whole topic. Gson writes each map
     * key through its string form.
     */
    public static void publishToTopic(String notifyTopic, Map<Object, Object> notifyMap) {
        try {
            Gson gson = new Gson();
            String notifyInfo = gson.toJson(notifyMap);
            Logger.d("向设备发送升级话题", notifyInfo);
            RobotStatusSync.getInstance().getMqttManager()
                    .publishString(notifyInfo, notifyTopic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送重新上传地图请求
     */
    public static void sendMapReuploadRequest(String productType, String thingName, String userAccount, boolean reuploadFlag) {
        try {
            String notifyTopic = "Sweeper/device_change/notify/" + productType + "/" + thingName;
            Map<String, Object> notifyMap = new HashMap<String, Object>();
            notifyMap.put("Notify_Info", "send_map");
            notifyMap.put("User_Account", userAccount);
            // Reupload_map is serialized as a JSON boolean, which is why this map holds Object
            // values. The rest of the payload matches sendMapRequest.
            notifyMap.put("Reupload_map", reuploadFlag);
            Gson gson = new Gson();
            String notifyInfo = gson.toJson(notifyMap);
            Logger.d("向话题发送消息", notifyInfo + "----TOPIC------" + notifyTopic);
            RobotStatusSync.getInstance().getMqttManager()
                    .publishString(notifyInfo, notifyTopic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向Shadow中更新消息
     */
    public static ResponseBean<String> sendShadowControl(String thingName, HashMap<String, Object> shadowMap, boolean isNeedTimezoneOffset) {
        // Works like updateThermostatShadow, but uses RobotStatusSync's shared IoT data client
        // instead of one passed in. With isNeedTimezoneOffset, the offset keys are added into the
        // caller's shadowMap.
        ResponseBean<String> bean = new ResponseBean<>();
        try {
            final UpdateThingShadowRequest request =
                    new UpdateThingShadowRequest().withThingName(thingName);
            addTimezoneOffset(shadowMap, isNeedTimezoneOffset);
            String json = new Gson().toJson(shadowMap);
            String cmdString = "{\"state\":{\"desired\":" + json + "}}";
            request.setPayload(ByteBuffer.wrap(cmdString.getBytes()));
            // The shared client comes from RobotStatusSync. If that client is missing, the failure
            // lands in the generic catch below.
            UpdateThingShadowResult result = RobotStatusSync.getInstance().getIotDataClient().updateThingShadow(request);
            byte[] bytes = new byte[result.getPayload().remaining()];
            result.getPayload().get(bytes);
            String resultString = new String(bytes);
            Logger.d(thingName + "控制结果: ", resultString);
            bean.setStatusOK();

            bean.setObject(resultString);
            return bean;
        } catch (InvalidRequestException e) {
            Logger.d(thingName + "控制失败1: ", e.getMessage());
            e.printStackTrace();
            // For either exception type, info becomes "error:" plus the message and the status is
            // error. The object stays unset.
            bean.setInfo("error:" + e.getMessage());
            bean.setStatusError();
            return bean;
        } catch (Exception e) {
            Logger.d(thingName + "控制失败2: ", e.getMessage());
            e.printStackTrace();
            bean.setInfo("error:" + e.getMessage());
            bean.setStatusError();
            return bean;
        }

    }

    /**
     * 检查当前的机器人固件版本
     */
    public static ResponseBean<CheckVersionResponse> checkFirmwareVersion(UpVersionRequestInfo upVersionInfo) {

        ResponseBean<CheckVersionResponse> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            CheckVersionResponse result = lambdaInterface.Puppyoo_Thing_Upgrade_Version_Detection(upVersionInfo);
            // The result is logged before the status check. A null result is logged as null, is
            // then set as the object, and throws on getRequest_Result, which leaves the status
            // error.
            logRequestResponse(upVersionInfo, result);
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseBean;

    }

    /**
     * 从机器人属性中读取固件版本
     */
    public static ResponseBean<String> getFirmwareVersion(String thingName) {
        // Reads the firmware version from the thing's registry attributes through
        // RobotStatusSync's IoT client, not from the shadow.
        ResponseBean<String> responseBean = new ResponseBean<>();
        try {
            DescribeThingRequest request = new DescribeThingRequest();
            request.setThingName(thingName);
            DescribeThingResult result = RobotStatusSync.getInstance().getIotClient().describeThing(request);
            Map<String, String> map = result.getAttributes();
            String firmware_version = map.get("firmware_version");
            Logger.d("获取版本号信息：", firmware_version);
            // A missing attribute gives null from the map, and TextUtils.isEmpty treats null and
            // "" the same way, so both cases end as error.
            if (!TextUtils.isEmpty(firmware_version)) {
                responseBean.setStatusOK();
                responseBean.setObject(firmware_version);
            } else {
                responseBean.setStatusError();
            }
        } catch (Exception e) {
            // On an exception only info receives the message. No status is set here, so it keeps
            // ResponseBean's initial value.
            responseBean.setInfo(e.getMessage());
        }
        return responseBean;
    }

    public static UpVersionResult getUpgradeResult(String thingName, String requestTime) {
        return null;
    }

    /**
     * 添加预约
     */
    public static ResponseBean<BaseLambdaResultInfo> addBespoke(AddBespokeRequest requestInfo) {
        // The add, modify, query and delete wrappers for scheduled entries share one shape: error
        // by default, the object set from the Lambda result, and OK on "success". Only their
        // logging differs.
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo result = lambdaInterface.Puppyoo_User_Add_Auto_By_Thing(requestInfo);
            logRequestResponse(requestInfo, result);
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            // This log line carries no exception detail; the stack trace is printed separately.
            Logger.d("添加预约出现异常", "");
            e.printStackTrace();
        }
        return responseBean;
    }


    /**
     * 修改预约
     */
    public static ResponseBean<BaseLambdaResultInfo> modifyBespoke(ModifierBespokeRequest requestInfo) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo result = lambdaInterface.Puppyoo_User_Update_Auto_By_AutoId(requestInfo);
            // The request is logged after the call returns, so a call that throws leaves no
            // request log.
            Logger.logObject("修改aws预约请求:", requestInfo);
            Logger.d("修改aws预约结果：", GsonHolder.getGson().toJson(result));
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("修改aws预约异常：", "");
            e.printStackTrace();
        }
        return responseBean;
    }


    /**
     * 查询预约
     */
    public static ResponseBean<QueryBespokeResult> queryBespoke(QueryBespokeRequest requestInfo) {
        ResponseBean<QueryBespokeResult> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            // requestInfo is sent as given, and the whole query result becomes the object.
            QueryBespokeResult result = lambdaInterface.Puppyoo_User_Query_Auto_By_Thing(requestInfo);
            logRequestResponse(requestInfo, result);
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("预约查询异常：", "");
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 删除预约
     */
    public static ResponseBean<BaseLambdaResultInfo> deleteBespoke(DeleteBespokeRequest requestInfo) {
        ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            // For deletions only the result is logged, not the request.
            BaseLambdaResultInfo result = lambdaInterface.Puppyoo_User_Delete_Auto_By_AutoId(requestInfo);
            Logger.d("删除aws预约结果：", GsonHolder.getGson().toJson(result));
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.d("删除aws预约异常：", "");
            e.printStackTrace();
        }
        return responseBean;
    }


    /**
     * 日志输出
     */
    private static void logRequestResponse(Object request, Object response) {
        // Serializes both arguments with the shared Gson and logs them. Serialization errors are
        // caught, so logging never breaks the wrapper that calls it.
        try {
            Logger.d("请求内容：", GsonHolder.getGson().toJson(request));
            Logger.d("请求结果：", GsonHolder.getGson().toJson(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改机器人信息
     */
    public static ResponseBean<BaseLambdaResponse> updateThingInfo(UpdateThingInfo robotInfo) {
        ResponseBean<BaseLambdaResponse> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            // The UpdateThingInfo passed in is sent unchanged; this method fills no fields itself.
            BaseLambdaResponse result = lambdaInterface.Puppyoo_User_Update_ThingInfo_By_Room(robotInfo);
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            logRequestResponse(GsonHolder.getGson().toJson(robotInfo),
                    GsonHolder.getGson().toJson(result));
        } catch (Exception e) {
            Logger.d("请求异常：", e.getMessage());
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 将机器人分享给Contact
     */
    public static ResponseBean<BaseLambdaResponse> shareThingToContact(RobotInfo robotInfo, String account) {
        ResponseBean<BaseLambdaResponse> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            ShareThingToContact requestInfo = new ShareThingToContact();
            requestInfo.setIdentity_Id(robotInfo.getIdentity_Id());
            requestInfo.setThing_Name(robotInfo.getThing_Name());
            // The admin account is the signed-in user from TApplication, and the target is the
            // account string given.
            requestInfo.setAdmin_User_Account(TApplication.getUserAccount());
            requestInfo.setTarget_User_Account(account);
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResponse result = lambdaInterface.Puppyoo_Admin_Share_Thing(requestInfo);
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            logRequestResponse(GsonHolder.getGson().toJson(requestInfo),
                    GsonHolder.getGson().toJson(result));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseBean;
    }

    /**
     * 删除私信
     */
    public static ResponseBean<BaseLambdaResponse> deleteThingMessages(List<String> messageIds) {
        ResponseBean<BaseLambdaResponse> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            DeleteThingMessage requestInfo = new DeleteThingMessage();
            requestInfo.setIdentity_Id(getIdentityId());
            // All message ids go in one request. An empty list is sent as an empty JSON array.
            requestInfo.setMessage_Id(messageIds);
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResponse result = lambdaInterface.Puppyoo_User_Delete_Thing_Message(requestInfo);
            responseBean.setObject(result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            logRequestResponse(GsonHolder.getGson().toJson(requestInfo),
                    GsonHolder.getGson().toJson(result));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseBean;
    }

    /**
     * 修改昵称
     */
    public static ResponseBean<BaseLambdaResponse> updateNickname(CNUpdateNicknameRequest requestInfo) {
        ResponseBean<BaseLambdaResponse> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            BaseLambdaResponse result = lambdaInterface.Puppyoo_User_Update_Nickname(requestInfo);
            responseBean.setObject(result);
            // Request and result are logged before the status check, so a null Request_Result is
            // still logged before it throws.
            logRequestResponse(requestInfo,
                    result);
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 新增或者删除虚拟墙
     */
    public static void sendVirtualWallUpdate(String productType, String thingName, String wallType, int[] wallInfo, String notify_info) {
        // notify_info is the operation the caller picks; it is sent as Notify_Info together with
        // the wall type and points.
        try {
            String notifyTopic = "Sweeper/device_change/notify/" + productType + "/" + thingName;
            HashMap<String, Object> notifyMap = new HashMap<>();
            notifyMap.put("Notify_Info", notify_info);
            notifyMap.put("Virtual_Wall_Type", wallType);
            // The int array serializes as a JSON array, so {1,2,3,4} becomes [1,2,3,4]. A null
            // array is left out by Gson's default null handling.
            notifyMap.put("Virtual_Wall_Point", wallInfo);
            Gson gson = new Gson();
            String notifyInfo = gson.toJson(notifyMap);
            Logger.d("添加或删除虚拟强", notifyInfo + "----TOPIC------" + notifyTopic);
            RobotStatusSync.getInstance().getMqttManager()
                    .publishString(notifyInfo, notifyTopic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            Logger.d("添加虚拟墙失败：", "------");
            e.printStackTrace();
        }
    }

    /**
     * 继续上传地图请求
     */
    public static ResponseBean<JSONObject> continueMapUpload(RobotInfo robotInfo) {
        // Uses the same generic handler as getWebSocketUrl with Operation_Type
        // continue_map_upload. It sends the robot's identity and thing name but no user account.
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        responseBean.setStatusError();
        try {
            HashMap<String, Object> requestMap = new HashMap<>();
            requestMap.put("Operation_Type", "continue_map_upload");
            requestMap.put("Identity_Id", robotInfo.getIdentity_Id());
            requestMap.put("App_Name", "Sweeper");
            requestMap.put("Thing_Name", robotInfo.getThing_Name());
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            JsonObject result = lambdaInterface.App_SDK_WebSocket_Handler(requestMap);
            String resultString = new Gson().toJson(result);
            // Uses the same print-and-parse conversion as getWebSocketUrl, so a null Lambda result
            // throws here and no object is set.
            JSONObject jsonObject = new JSONObject(resultString);
            responseBean.setObject(jsonObject);
            if (jsonObject.optString("Request_Result").equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            Logger.d("look------continueMapUpload result:", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }

    /**
     * 获取当前地图
     */
    public static ResponseBean<JSONObject> getCurrentMap(RequestCurrentMap requestMap) {
        // No initial status is set. On failure or a non-success result, the bean keeps
        // ResponseBean's initial status.
        ResponseBean<JSONObject> responseBean = new ResponseBean<>();
        try {
            LambdaFunctionInterface lambdaInterface = RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class);
            JsonObject result = lambdaInterface.Device_Get_Current_Map(requestMap);
            String resultString = new Gson().toJson(result);
            JSONObject jsonObject = new JSONObject(resultString);
            responseBean.setObject(jsonObject);
            if (jsonObject.optString("Request_Result").equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }
            // Logs the request through its toString(), not as JSON.
            Logger.d("getCurrentMap：", requestMap.toString());
            Logger.d("getCurrentMap结果：", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBean;
    }
}
