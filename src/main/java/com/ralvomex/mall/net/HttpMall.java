/*
 * Sends the mall's form-encoded POST requests and turns their JSON replies into model objects.
 * Each public request method fills a FormBody.Builder from body(), hands it to post with a
 * relative endpoint path and one of the integer request IDs declared below, and passes the result
 * to doRequst. parserData switches on those same IDs, so the ID a method passes decides which
 * model type its reply is decoded into. Several methods read the current user's ID from
 * SessionData under the key "ID", with an empty string as the fallback.
 */
package com.ralvomex.mall.net;

import android.content.Context;
import android.text.TextUtils;

import com.ralvomex.mall.model.BakImgModel;
import com.ralvomex.mall.model.CategoryModel;
import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.model.GoodsStatusModel;
import com.ralvomex.mall.model.ImageTextModel;
import com.ralvomex.mall.model.LoginModel;
import com.ralvomex.mall.model.OrderCreateModel;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.logger.Logger;
import com.ralvomex.xlibs.core.net.BaseOkHttp;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpMall extends BaseOkHttp {

	/**
	 * Use this form when results should reach an OnRequestCallback; both constructors only
	 * delegate to BaseOkHttp.
	 */
	public HttpMall(Context context, OnRequestCallback listener) {
		super(context, listener);
	}

	public HttpMall(Context context) {
        super(context);
    }

	// 商场商品检索
	public final static int HttpMall = 1;
	// 获取商品分类
	public final static int HttpMallCategory = 2;
	// 获取商品过滤器条件
	public final static int HttpMallFilter = 3;
	// 获取商品信息
	public final static int HttpMallDetial = 4;
	// 提交商品订单
	public final static int HttpMallOrderCreate = 5;
	// 获取商家商品订单列表
	public final static int HttpMallOrderList = 6;
	// 获取商品订单详情
	public final static int HttpMallOrderDetail = 7;
	// 删除商品订单
	public final static int HttpMallOrderDelete = 8;
	// 商家订单取消
	public final static int HttpMallOrderCancel = 9;
	// 商家订单确认收货
	public final static int HttpMallOrderConfirmGet = 10;
	// 商品订单评论
	public final static int HttpMallOrderComment = 11;
	// 用户商场热线获取
	public final static int HttpMallHotLine = 12;
	// 商品评论列表获取
	public final static int HttpMallEvaluat = 13;
	// 二维码地址获取
	public final static int HttpGetQRcodeUrl = 14;
	// 自动登录
	public final static int HttpAutoLogin = 15;
	// 获取背景图片
	public final static int HttpGetBakImg = 16;
	// 根据图片获取图文消息
	public final static int HttpGetImgText = 17;
	// 获取热门商品
	public final static int HttpGetHotGoods = 20;
	// 获取商品收藏
	public final static int HttpGetGoodsFollow = 21;
	// 商品状态获取
	public final static int HttpGetGoodsStatus = 22;
	// 操作商场管理
	public final static int HttpHandleManage = 107;
	// 检查商场状态
	public final static int HttpCheckMallStatus = 108;
	// 开通商场
	public final static int HttpOpenMall = 109;

	/**
	 * 检查商场状态
	 */
	public void HttpCheckMallStatus(String extUid) {
		// extUid is sent as given, and parserData keeps only the reply's checkStatus integer for
		// this ID.
		doRequst(post("app/servant/check",
				body().add("extUid", extUid).build(), HttpCheckMallStatus));
	}
	
	/**
	 * 开通商场
	 */
	public void HttpOpenMall(String avatar, String birthday, String companyId, String extUid, int gender, String idcard, int idcardType, 
			String mobile, String nickname, String realname, int realnameAuth, String username) {
		// Every string field that StringUtils.isEmpty reports as empty is sent as "", so its key
		// is always present in the form. Int fields are stringified by concatenation, so gender 1
		// becomes "1". Only username can be absent: it is skipped when empty, and when it equals
		// mobile it is sent with an "SDK" prefix, so username "abc" with mobile "abc" sends
		// "SDKabc".
		FormBody.Builder body = body();
		body.add("avatar", StringUtils.isEmpty(avatar)?"":avatar)
		.add("birthday", StringUtils.isEmpty(birthday)?"":birthday)
		.add("companyId", StringUtils.isEmpty(companyId)?"":companyId)
		.add("extUid", StringUtils.isEmpty(extUid)?"":extUid)
		.add("gender", ""+gender)
		.add("idcard", StringUtils.isEmpty(idcard)?"":idcard)
		.add("idcardType", ""+idcardType)
		.add("mobile", StringUtils.isEmpty(mobile)?"":mobile)
		.add("nickname", StringUtils.isEmpty(nickname)?"":nickname)
		.add("realname",  StringUtils.isEmpty(realname)?"":realname)
		.add("realnameAuth", ""+realnameAuth);
		// 用户名与手机号相同时加上"SDK"前缀
		if(!StringUtils.isEmpty(username))
			body.add("username", username.equals(mobile)?"SDK"+""+username:""+username);
		// parserData decodes this reply into a LoginModel, the same way as for HttpAutoLogin.
		doRequst(post("app/servant/open", body.build(), HttpOpenMall));
	}

	/**
	 * 根据图片获取图文消息
	 */
	public void HttpGetImgText(String id) {
		doRequst(post("app/banner/get",
				body().add("id", id).build(), HttpGetImgText));
	}
	
	/**
	 * 获取商场背景图片
	 */
	public void HttpGetBakImg() {
		// appcode is fixed to "sdk", and the reply's "banlist" array becomes BakImgModel items.
		doRequst(post("app/banner/list",
				body().add("appcode", "sdk").build(), HttpGetBakImg));
	}
	
	/**
	 * 自动登录接口
	 */
	public void HttpAutoLogin(String birthday, int channel, String extUid, int gender, String idcard, int idcardType, 
			String mobile, int mode, String realname, int realnameAuth, String username) {
		// Uses the same normalization and username rule as HttpOpenMall, but sends channel and
		// mode instead of avatar, companyId and nickname.
		FormBody.Builder body = body();
		body.add("birthday", StringUtils.isEmpty(birthday)?"":birthday)
		.add("channel", ""+channel)
		.add("extUid", StringUtils.isEmpty(extUid)?"":extUid)
		.add("gender", ""+gender)
		.add("idcard", StringUtils.isEmpty(idcard)?"":idcard)
		.add("idcardType", ""+idcardType)
		.add("mobile",  StringUtils.isEmpty(mobile)?"":mobile)
		.add("mode", ""+mode)
		.add("realname",  StringUtils.isEmpty(realname)?"":realname)
		.add("realnameAuth", ""+realnameAuth);
		// 用户名与手机号相同时加上"SDK"前缀
		if(!StringUtils.isEmpty(username))
			body.add("username", username.equals(mobile)?"SDK"+""+username:""+username);
		doRequst(post("app/servant/autologin", body.build(), HttpAutoLogin));
	}

	/**
	 * 商品的评论内容列表
	 */
	public void HttpMallEvaluat(long goodsCommonid, int pagesize, int pagenum) {
		// Paging values are passed straight through, and the reply's "evaluations" array is
		// decoded into EvaluatModel items.
		doRequst(post(
				"app/shop/goods/evaluationList",
				body().add("goodsCommonid", goodsCommonid + "")
						.add("pagesize", pagesize + "")
						.add("pagenum", pagenum + "").build(),
				HttpMallEvaluat));
	}

	/**
	 * 获取商场热线
	 */
	public void HttpMallHotLine(int type) {
		// parserData returns only the reply's "tel" string via setData, and getString throws if
		// that key is missing.
		doRequst(post("app/hotline/get",
				body().add("type", type + "").build(), HttpMallHotLine));
	}

	/**
	 * 提交商品订单评论
	 */
	public void HttpMallOrderComment(long goodsId, long orderId, String evaluationInfo, int evaluationLevel) {
		doRequst(post("app/shopOrder/goodsEvaluation",
				body().add("orderId", orderId + "").add("goodsId", goodsId + "")
						.add("evaluationInfo", evaluationInfo + "").add("evaluationLevel", evaluationLevel + "").build(),
				HttpMallOrderComment));
	}
	
	/**
	 * 商家订单确认收货
	 */
	public void HttpMallOrderConfirmGet(long orderId) {
		// This request, along with the cancel, delete, comment and manage requests, has no case in
		// parserData, so its reply sets nothing on rdata there.
		doRequst(post("app/shopOrder/succ",
				body().add("orderId", orderId + "").build(),
				HttpMallOrderConfirmGet));
	}
	
	/**
	 * 商家订单取消
	 */
	public void HttpMallOrderCancel(long orderId) {
		doRequst(post("app/shopOrder/cancel",
				body().add("orderId", orderId + "").build(),
				HttpMallOrderCancel));
	}
	
	/**
	 * 删除商品订单
	 */
	public void HttpMallOrderDelete(long orderId) {
		doRequst(post("app/shopOrder/delete",
				body().add("orderId", orderId + "").build(),
				HttpMallOrderDelete));
	}

	/**
	 * 获取订单信息
	 */
	public void HttpMallOrderDetail(long orderId) {
		doRequst(post("app/shopOrder/detail",
				body().add("orderId", orderId + "").build(),
				HttpMallOrderDetail));
	}

	/**
	 * 获取商品订单列表
	 */
	public void HttpMallOrderList(long orderState, int pagenum) {
		// With orderState -1 the filter is omitted and all states are listed. Any other value,
		// such as 2, is sent as "2". pagenum is always sent.
		FormBody.Builder body = body();
		// -1 表示不按订单状态过滤
		if(orderState!=-1)body.add("orderState", orderState + "");
		doRequst(post("app/shopOrder/list", body.add("pagenum", pagenum + "").build(),
				HttpMallOrderList));
	}

	/**
	 * 提交商品订单信息
	 */
	public void HttpMallOrderCreate(GoodsAddressModel goodsAddressModel, boolean isBill,
			String invoiceInfo, String remark, List<ShopModel> goodsList) {
		// Order details travel as one JSON string in the "orders" field, while the receiver's
		// address goes as plain form fields beside it.
		FormBody.Builder body = body();
		JSONArray jaorder = new JSONArray();
		JSONObject jo = new JSONObject();
		// goodsVat is 1 when an invoice is wanted and 0 otherwise. invoiceInfo is added only in
		// the first case, and orderMessage only for a non-empty remark.
		JSONOpUtils.addObjToJSONObject(jo, "goodsVat", isBill?1:0);
		if(isBill) JSONOpUtils.addObjToJSONObject(jo, "invoiceInfo", invoiceInfo);
		if(!TextUtils.isEmpty(remark))
			JSONOpUtils.addObjToJSONObject(jo, "orderMessage", remark);
		// Every goods entry gets this same session ID as its sellerUid, or "" when no ID is
		// stored.
		String uid = (String) SessionData.getObject(mContext, "ID", "");
		JSONArray jaGoods = new JSONArray();
		for (ShopModel spec : goodsList) {
			JSONObject jso = new JSONObject();
			// goodsId is read from specModel but written only when the item's own goodsList is
			// non-empty, while num is always written.
			if(!Utils.isEmpty(spec.goodsList))
				JSONOpUtils.addObjToJSONObject(jso, "goodsId", spec.specModel.goodsId);
			JSONOpUtils.addObjToJSONObject(jso, "sellerUid", uid);
			JSONOpUtils.addObjToJSONObject(jso, "num", spec.goodsNum);
			JSONOpUtils.putObjectTOJsonArray(jaGoods, jso);
		} 
		JSONOpUtils.addObjToJSONObject(jo, "goods", jaGoods);
		// The orders field is an array holding this single order object. For example, one item of
		// quantity 1 with session ID "u1", no invoice, no remark and no goodsId gives
		// [{"goodsVat":0,"goods":[{"sellerUid":"u1","num":1}]}].
		JSONOpUtils.putObjectTOJsonArray(jaorder, jo);
		Logger.json(jaorder.toString());
		// The address comes from getDetail(), and the phone, area and receiver name are read
		// through the address model's get() holders.
		doRequst(post("app/shopOrder/save", body
				.add("address", goodsAddressModel.getDetail())
				.add("mobPhone", goodsAddressModel.mobile.get())
				.add("reciverInfo", goodsAddressModel.area.get())
				.add("reciverName", goodsAddressModel.name.get())
				.add("orders", jaorder.toString()).build(),
				HttpMallOrderCreate));
	}

	/**
	 * 获取商品详细信息
	 */
	public void HttpMallDetial(long goodsCommonIid, int isEvaluation) {
		// isEvaluation is sent as given, and the whole reply object is mapped onto a single
		// ShopModel.
		doRequst(post("app/shop/goods/detail",
				body().add("goodsCommonid", goodsCommonIid + "")
						.add("isEvaluation", isEvaluation + "").build(),
				HttpMallDetial));
	}

	/**
	 * 获取商品过滤器筛选条件
	 */
	public void HttpMallFilter() {
		// This request takes no parameters, and its reply is decoded as a CategoryModel list, the
		// same as the category request.
		doRequst(post("app/shop/goods/filter", body().build(), HttpMallFilter));
	}

	/**
	 * 获取商品分类列表
	 */
	public void HttpMallCategory() {
		doRequst(post("app/shop/goods/class", body().build(), HttpMallCategory));
	}
	
	/**
	 * 获取商品分类列表2
	 */
	public void HttpMallCategory2() {
		// Reuses the HttpMallCategory ID, so the reply is decoded the same way, as a CategoryModel
		// list. category is fixed to "2".
		doRequst(post("app/shop/goods/company/class", body().add("category","2").build(), HttpMallCategory));
	}

	/**
	 * 操作商场列表
	 */
	public void HttpHandleManage(String follow, long goodsClass, long goodsCommonid) {
		// goodsCommonid is always sent. follow is added only when non-empty, and goodsClass only
		// when positive, so 0 or a negative class omits that field. openUid comes from the session
		// ID, or "" when none is stored.
		FormBody.Builder body = body().add("goodsCommonid", goodsCommonid+"");
		if(!StringUtils.isEmpty(follow)) body.add("follow", follow+"");
		if(goodsClass>0) body.add("goodsClass", goodsClass+"");
		body.add("openUid", (String) SessionData.getObject(mContext, "ID", ""));
		doRequst(post("app/servant/shop/follow", body.build(), HttpHandleManage));
	}
	
	/**
	 * 获取商场列表
	 */
	public void HttpMallX(String follow, long goodsClass) {
		// Posts to the same endpoint as HttpGetGoodsFollow but under the HttpMall ID. Both IDs
		// decode the "goods" array into ShopModel items, so the two calls give results of the same
		// shape.
		FormBody.Builder body = body();
		if(!StringUtils.isEmpty(follow)) body.add("follow", follow+"");
		if(goodsClass>0) body.add("goodsClass", goodsClass+"");
		body.add("openUid", (String) SessionData.getObject(mContext, "ID", ""));
		doRequst(post("app/servant/shop/follow/list", body.build(), HttpMall));
	}

	/**
	 * 商城商品检索
	 */
	public void HttpMall(int areaInfo, long gcId, long gcId_1, long gcId_2,
			String keyWord, String orderId, long ucId, int pagenum, int pagesize) {
		FormBody.Builder body = body();
		// areaId is always sent with this fixed value.
		body.add("areaId", 131230+"");
		// Category filters are sent only as a pair: gcId_1 goes out as gcId and gcId_2 as gcId1.
		// For example, gcId_1 = 5 with gcId_2 = 0 sends neither.
		if (gcId_1 > 0 && gcId_2 > 0)
			body.add("gcId", gcId_1+"").add("gcId1", gcId_2+"");
		if (!TextUtils.isEmpty(orderId))
			body.add("orderId", orderId + "");
		if (ucId > 0)
			body.add("ucId", ucId + "");
		if (!TextUtils.isEmpty(keyWord))
			body.add("keyWord", keyWord + "");
		// pagesize and pagenum are always appended after the optional filters.
		doRequst(post("app/shop/goods/list", body.add("pagesize", pagesize + "")
				.add("pagenum", pagenum + "").build(), HttpMall));
	}

	/**
	 * 获取热门商品列表
	 */
	public void HttpGetHotGoods(String openUid) {
		FormBody.Builder body = body();
		// Only null omits openUid; an empty string is still sent. The reply's "list" array is
		// decoded into ShopModel items.
		if(openUid!=null) body.add("openUid", openUid);
		doRequst(post("app/shop/goods/common/hot", body.build(),
				HttpGetHotGoods));
	}
	
	/**
	 * 获取商品收藏列表
	 */
	public void HttpGetGoodsFollow(String follow, String goodsClass, String openUid) {
		FormBody.Builder body = body();
		// Each field is skipped only when null. HttpMallX, by contrast, also skips an empty follow
		// and a non-positive class, and always fills openUid from the session.
		if(follow!=null) body.add("follow", follow);
		if(goodsClass!=null) body.add("goodsClass", goodsClass);
		if(openUid!=null) body.add("openUid", openUid);
		doRequst(post("app/servant/shop/follow/list", body.build(),
				HttpGetGoodsFollow));
	}
	
	/**
	 * 获取二维码地址
	 */
	public void HttpGetQRcodeUrl(int category, String key) {
		// category is stringified and key is sent as given, and parserData keeps only the reply's
		// "content" string.
		doRequst(post("app/qrcode/url", body()
				.add("category", category+"").add("key", key).build(),
				HttpGetQRcodeUrl));
	}
	
	/**
	 * 获取商品状态信息
	 */
	public void HttpGetGoodsStatus(String goodsCommonidList, String openUid) {
		// The reply's "list" array becomes GoodsStatusModel items.
		doRequst(post("app/shop/goods/common/checkstatus", body()
				.add("goodsCommonidList", goodsCommonidList+"")
				.add("openUid", openUid).build(),
				HttpGetGoodsStatus));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void parserData(int requestID, String data, NetResult rdata) throws Exception {
		// Each case stores one of three things: a list via setResultList, a single bean parsed
		// from data as a JSON object via setResultData, or a bare string via setData. IDs without
		// a case fall through and store nothing.
		switch (requestID) {
		case HttpMall:
		case HttpGetGoodsFollow:
			rdata.setResultList(decodeDataToList(data, "goods", ShopModel.class));
			break;
		case HttpGetHotGoods:
			rdata.setResultList(decodeDataToList(data, "list", ShopModel.class));
			break;
		case HttpMallCategory:
		case HttpMallFilter:
			rdata.setResultList(decodeDataToList(data, CategoryModel.class));
			break;
		case HttpMallDetial:
			rdata.setResultData(JSONOpUtils.jsonToBean(new JSONObject(data), ShopModel.class));
			break;
		case HttpMallOrderCreate:
			rdata.setResultData(JSONOpUtils.jsonToBean(new JSONObject(data), OrderCreateModel.class));
			break;
		case HttpMallOrderList:
			rdata.setResultList(decodeDataToList(data, "orders", OrderModel.class));
			break;
		case HttpMallOrderDetail:
			rdata.setResultData(JSONOpUtils.jsonToBean(new JSONObject(data), OrderModel.class));
			break;
		case HttpMallHotLine:
			rdata.setData(new JSONObject(data).getString("tel"));
			break;
		case HttpMallEvaluat:
			rdata.setResultList(decodeDataToList(data, "evaluations", EvaluatModel.class));
			break;
		case HttpOpenMall:
		case HttpAutoLogin:
			rdata.setResultData(JSONOpUtils.jsonToBean(new JSONObject(data), LoginModel.class));
			break;
		case HttpGetQRcodeUrl:
			rdata.setData(new JSONObject(data).getString("content"));
			break;
		case HttpGetBakImg:
			rdata.setResultList(decodeDataToList(data, "banlist", BakImgModel.class));
			break;
		case HttpGetImgText:
			rdata.setResultData(JSONOpUtils.jsonToBean(new JSONObject(data), ImageTextModel.class));
			break;
		case HttpGetGoodsStatus:
			rdata.setResultList(decodeDataToList(data, "list", GoodsStatusModel.class));
			break;
		case HttpCheckMallStatus:
			JSONObject json = new JSONObject(data);
			// checkStatus is stored only when the key is present and not JSON null; otherwise
			// rdata's result data is left as it was.
			if(!json.isNull("checkStatus")) rdata.setResultData(json.getInt("checkStatus"));
			break;
		}
	}
}
