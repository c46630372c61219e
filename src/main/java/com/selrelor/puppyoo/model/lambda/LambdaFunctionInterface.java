/*
 * Declares the cloud calls the app makes, one method per function. The AWS Lambda invoker turns an
 * interface like this into a proxy whose methods serialize the argument, invoke the function and
 * parse the reply.
 */
package com.selrelor.puppyoo.model.lambda;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * The app's cloud functions: each method is the Lambda function of the same name, called with its
 * argument as JSON and answering with the JSON of its return type.
 */
public interface LambdaFunctionInterface {
    /**
     * Each call goes over the network and blocks until the function answers, so it must run off
     * Android's main thread. A function that fails surfaces as an exception, not as a return
     * value.
     */
    @LambdaFunction
    CNQueryNicknameResponse Puppyoo_User_Query_Nickname(CNQueryNicknameRequest request);

    @LambdaFunction
    QueryThingContactResult Puppyoo_Admin_Query_Thing_Contact(QueryThingContact request);

    @LambdaFunction
    QueryThingMessageResponse Puppyoo_User_Query_Thing_Message(BaseLambdaRequest request);

    @LambdaFunction
    SubmitResult Puppyoo_User_Submit_IdentityId_Info(RequestSubmitIdentity request);

    @LambdaFunction
    QueryAllThingResult Puppyoo_User_Query_All_Thing(BaseLambdaRequest request);

    /**
     * Returns the raw JsonObject instead of a bean, so the caller picks fields out by key; the
     * HashMap's entries become the request's top-level keys.
     */
    @LambdaFunction
    JsonObject App_SDK_WebSocket_Handler(HashMap<String, Object> request);

    @LambdaFunction
    BaseLambdaResponse Puppyoo_User_Delete_Thing_By_Room(DeleteThingByRoom request);

    @LambdaFunction
    BaseLambdaResponse Puppyoo_Admin_Delete_Thing_Contact(DeleteThingContact request);

    @LambdaFunction
    CheckVersionResponse Puppyoo_Thing_Upgrade_Version_Detection(UpVersionRequestInfo request);

    @LambdaFunction
    BaseLambdaResultInfo Puppyoo_User_Add_Auto_By_Thing(AddBespokeRequest request);

    @LambdaFunction
    BaseLambdaResultInfo Puppyoo_User_Update_Auto_By_AutoId(ModifierBespokeRequest request);

    @LambdaFunction
    QueryBespokeResult Puppyoo_User_Query_Auto_By_Thing(QueryBespokeRequest request);

    @LambdaFunction
    BaseLambdaResultInfo Puppyoo_User_Delete_Auto_By_AutoId(DeleteBespokeRequest request);

    @LambdaFunction
    BaseLambdaResponse Puppyoo_User_Update_ThingInfo_By_Room(UpdateThingInfo request);

    @LambdaFunction
    BaseLambdaResponse Puppyoo_Admin_Share_Thing(ShareThingToContact request);

    @LambdaFunction
    BaseLambdaResponse Puppyoo_User_Delete_Thing_Message(DeleteThingMessage request);

    @LambdaFunction
    BaseLambdaResponse Puppyoo_User_Update_Nickname(CNUpdateNicknameRequest request);

    /**
     * Also answers with raw JSON, so reading the map's structure is left to the caller.
     */
    @LambdaFunction
    JsonObject Device_Get_Current_Map(RequestCurrentMap request);
}
