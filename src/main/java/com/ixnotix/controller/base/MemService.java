/*
 * Wraps each server action the app calls in one typed method: the method builds an HttpContent
 * with a path under /mobile/, UTF-8 for both character-set arguments and GET or POST, then passes
 * it with a request object and a response class to a new MemClient and returns what that
 * response's parse() yields. One shared instance, reached through getInstance(), keeps the
 * SessionService fetched at construction, and every client it builds gets that same session
 * object. Methods that take a bare id put it in the URL as a query string. The other methods send
 * their inputs through the typed request they receive. Every method returns its parsed value
 * directly, so each call runs until http hands back a response, and none catches exceptions.
 */
package com.ixnotix.controller.base;

import android.util.Log;

import com.SessionService;
import com.http.BaseRequest;
import com.http.HttpContent;
import com.http.HttpMethod;
import com.ixnotix.bean.CategoryForm;
import com.ixnotix.bean.HotTeacher;
import com.ixnotix.bean.MJBeforeLeave;
import com.ixnotix.bean.MJLeave;
import com.ixnotix.bean.MjCar;
import com.ixnotix.bean.MjDaily;
import com.ixnotix.bean.MjHotRecommend;
import com.ixnotix.bean.MjLeaveDaily;
import com.ixnotix.bean.MjParentsSchool;
import com.ixnotix.bean.MjSalary;
import com.ixnotix.bean.MjSalaryOthers;
import com.ixnotix.bean.MjSchoolBus;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.bean.MjVip;
import com.ixnotix.bean.MjWages;
import com.ixnotix.bean.MjdocRouting;
import com.ixnotix.bean.MjdocRoutingComment;
import com.ixnotix.bean.Msg_Version;
import com.ixnotix.bean.ParentTeacher;
import com.ixnotix.controller.request.CarManagerCphRequest;
import com.ixnotix.controller.request.CarManagerEditRequest;
import com.ixnotix.controller.request.CarManagerRequest;
import com.ixnotix.controller.request.ContactRequest;
import com.ixnotix.controller.request.DelHomeWorkRequest;
import com.ixnotix.controller.request.DocRoutingAdapterRequest;
import com.ixnotix.controller.request.DocRoutingApplyRequest;
import com.ixnotix.controller.request.DocRoutingFinishRequest;
import com.ixnotix.controller.request.DocRoutingShenpiRequest;
import com.ixnotix.controller.request.EditHomeWorkRequest;
import com.ixnotix.controller.request.EmailDelRequest;
import com.ixnotix.controller.request.HotRecommendRequest;
import com.ixnotix.controller.request.LeaveAddRequest;
import com.ixnotix.controller.request.LeaveAuditRequest;
import com.ixnotix.controller.request.LeaveMyListRequest;
import com.ixnotix.controller.request.LeaveUpdateRequest;
import com.ixnotix.controller.request.LeaveisCheckRequest;
import com.ixnotix.controller.request.LogListRequest;
import com.ixnotix.controller.request.LogRequest;
import com.ixnotix.controller.request.ParentTeacherlRequest;
import com.ixnotix.controller.request.ParentsSchoolPageCountRequest;
import com.ixnotix.controller.request.ParentsSchoolRequest;
import com.ixnotix.controller.request.SalaryDetailRequest;
import com.ixnotix.controller.request.SalaryListRequest;
import com.ixnotix.controller.request.TeacherRecommendRequest;
import com.ixnotix.controller.request.VersionRequest;
import com.ixnotix.controller.response.CarCphResponse;
import com.ixnotix.controller.response.CarManagerEditResponse;
import com.ixnotix.controller.response.CarManagerResponse;
import com.ixnotix.controller.response.DocAdapterCommentResponse;
import com.ixnotix.controller.response.DocAdapterResponse;
import com.ixnotix.controller.response.DocRoutingResponse;
import com.ixnotix.controller.response.HotRecommendResponse;
import com.ixnotix.controller.response.LeaveBeforeResponse;
import com.ixnotix.controller.response.LeaveDailyListResponse;
import com.ixnotix.controller.response.LeaveListResponse;
import com.ixnotix.controller.response.LeaveResponse;
import com.ixnotix.controller.response.LogListResponse;
import com.ixnotix.controller.response.ParentTeacherResponse;
import com.ixnotix.controller.response.ParentsSchoolResponse;
import com.ixnotix.controller.response.SalaryDetailResponse;
import com.ixnotix.controller.response.SalaryListResponse;
import com.ixnotix.controller.response.StatusResponse;
import com.ixnotix.controller.response.TeacherInfoResponse;
import com.ixnotix.controller.response.TeacherListResponse;
import com.ixnotix.controller.response.TeacherRecommendResponse;
import com.ixnotix.controller.response.TeacherResponse;
import com.ixnotix.controller.response.VersionResponse;
import com.ixnotix.controller.response.VipResponse;
import com.ixnotix.controller.response.WagesListResponse;
import com.ixnotix.controller.response.WagesResponse;

import java.util.List;

/**
 * Holds no state besides the session reference and the log tag, so the single instance can serve
 * every caller.
 */
public class MemService {
	/**
	 * Created lazily by getInstance and never cleared in this class.
	 */
	private static MemService gInstance;
	/**
	 * Log tag, used only by the two log calls in updateLeave.
	 */
	public final String TAG = "MemService";
	/**
	 * Assigned once in the constructor and passed to every MemClient that getClient builds.
	 */
	private SessionService sessionService=null;
	
	/**
	 * Private, so getInstance is the only way to obtain the service; the session is looked up here
	 * once, not on each request.
	 */
	private MemService(){
		sessionService=SessionService.getInstance();
	}
	
	/**
	 * synchronized so two threads arriving together cannot both see null and build two instances;
	 * later calls still take the lock but only return the cached field.
	 */
	public static synchronized MemService getInstance(){
		if(gInstance == null ){
			gInstance = new MemService();
		}
		return gInstance;
	}
	
	/**
	 * Each call builds a separate MemClient, so every request below gets its own client instance;
	 * only the session reference is common to them.
	 */
	protected MemClient getClient(){
		return new MemClient(sessionService);
	}
	
	/**
	 * 更新版本
	 * @return
	 */
	@SuppressWarnings({ "static-access", "finally" })
	public Msg_Version checkVersion() {
		// GET with no query string; the only per-call input this method supplies is the new
		// VersionRequest passed below.
		HttpContent httpContent = new HttpContent("/mobile/UserAction_checkVersion.action", "UTF-8",
				"UTF-8", HttpMethod.GET);
		VersionResponse resp = getClient().http(httpContent, VersionResponse.class,
				new VersionRequest());
		// The version bean is whatever VersionResponse.parse builds; nothing here alters it.
		return resp.parse();
	
	}
	
	//获取热门招生列表
	@SuppressWarnings({ "static-access", "finally" })
	public List<MjHotRecommend> getHotRecommendList(HotRecommendRequest from){
		// The path carries no query string, so paging or filtering can come only from the
		// HotRecommendRequest passed in.
		HttpContent httpContent = new HttpContent("/mobile/HotRecommendAction_list.action", "UTF-8",
				"UTF-8", HttpMethod.POST);
		// The response class picks the parser: HotRecommendResponse turns the reply into the
		// MjHotRecommend list returned below.
		HotRecommendResponse resp = getClient().http(httpContent, HotRecommendResponse.class, from);
		return resp.parse();
	}
	
	//获取推荐教师列表
	@SuppressWarnings("static-access")
	public List<HotTeacher> getTeacherRecommendList(
			TeacherRecommendRequest from) {
		// Same shape as the hot-recommend call, but the teach action returns HotTeacher items
		// through TeacherRecommendResponse.
		HttpContent httpContent = new HttpContent("/mobile/TeachAction_list.action", "UTF-8",
				"UTF-8", HttpMethod.POST);
		TeacherRecommendResponse resp = getClient().http(httpContent,TeacherRecommendResponse.class,from);
		return resp.parse();
	}
	
	//获取家校互动信息列表
	@SuppressWarnings("static-access")
	public List<MjParentsSchool> getParentSchoolAction(ParentsSchoolRequest from) {
		// Posts to the same listPS action as getParentSchoolActionPageCount; only the request type
		// differs between the two.
		HttpContent httpContent = new HttpContent("/mobile/ParentSchoolAction_listPS.action", "UTF-8",
				"UTF-8", HttpMethod.POST);
		ParentsSchoolResponse resp = getClient().http(httpContent,
				ParentsSchoolResponse.class, from);
		return resp.parse();
	}
	
	/**
	 * 获取家校互动信息列表
	 * 
	 * @param from
	 * @return
	 */
	@SuppressWarnings("static-access")
	public List<MjParentsSchool> getParentSchoolActionPageCount(ParentsSchoolPageCountRequest from) {
		// Same endpoint and response class as getParentSchoolAction, so the result is still parsed
		// as a list of MjParentsSchool, not as a count; any difference comes only from what
		// ParentsSchoolPageCountRequest sends.
		HttpContent httpContent = new HttpContent("/mobile/ParentSchoolAction_listPS.action", "UTF-8",
				"UTF-8", HttpMethod.POST);
		ParentsSchoolResponse resp = getClient().http(httpContent,
				ParentsSchoolResponse.class, from);
		return resp.parse();
	}
	
	//获取老师信息
	@SuppressWarnings("static-access")
	public List<CategoryForm> getTeacherList(ContactRequest from){
		// Goes by the tree action and returns CategoryForm items parsed by TeacherResponse, not
		// MjTeacher beans.
		HttpContent httpContent = new HttpContent("/mobile/TreeAction_teacher.action", "UTF-8",
				"UTF-8", HttpMethod.POST);
		TeacherResponse resp=getClient().http(httpContent, TeacherResponse.class, from);
		return resp.parse();
	}
	
	//获取通讯录信息
	@SuppressWarnings("static-access")
	public List<ParentTeacher> getTeacherContactList(ParentTeacherlRequest request){
		// Contact book list; ParentTeacherResponse parses it into ParentTeacher items.
		HttpContent httpContent = new HttpContent("/mobile/ContactsAction_contacts.action", "UTF-8",
				"UTF-8", HttpMethod.POST);
		ParentTeacherResponse resp=getClient().http(httpContent, ParentTeacherResponse.class, request);
		return resp.parse();
	}
	
	//获取老师工作日志
	@SuppressWarnings("static-access")
	public List<MjDaily> getTeacherWorkList(LogListRequest from){
		// Daily work log list, filtered only by the LogListRequest fields.
		HttpContent httpContent=new HttpContent("/mobile/LogAction_dailyList.action", "UTF-8",
				"UTF-8",HttpMethod.POST);
		LogListResponse resp=getClient().http(httpContent, LogListResponse.class, from);
		return resp.parse();
	}
	
	//获取老师工资列表
	@SuppressWarnings("static-access")
	public List<MjSalary> getTeacherSalaryList(SalaryListRequest request){
		
		// Per-person salary list, one MjSalary per item that SalaryListResponse parses.
		HttpContent httpContent=new HttpContent("/mobile/SalaryAction_persalarylist.action", "UTF-8",
				"UTF-8",HttpMethod.POST);
		SalaryListResponse resp=getClient().http(httpContent, SalaryListResponse.class, request);
		return resp.parse();
	}
	
	/**
	 * The view action's reply is parsed by SalaryDetailResponse into a list of MjSalaryOthers
	 * rather than a single detail bean.
	 */
	@SuppressWarnings("static-access")
	public List<MjSalaryOthers> getTeacherSalaryOther(SalaryDetailRequest request){
		
		HttpContent httpContent=new HttpContent("/mobile/SalaryAction_view.action", "UTF-8",
				"UTF-8",HttpMethod.POST);
		SalaryDetailResponse resp=getClient().http(httpContent, SalaryDetailResponse.class, request);
		return resp.parse();
	}
	//更新或删除老师微工作日志
	@SuppressWarnings("static-access")
	public Boolean delUpdateTeacherWork(LogRequest request){
		// One save action serves both update and delete, so which one happens depends entirely on
		// what LogRequest carries; the outcome comes back as the Boolean from StatusResponse.
		HttpContent httpContent=new HttpContent("/mobile/LogAction_saveDaily.action","UTF-8",
				"UTF-8", HttpMethod.POST);
		StatusResponse response = getClient().http(httpContent, StatusResponse.class, request);
		return response.parse();
	}
	
	//删除作业
	@SuppressWarnings("static-access")
	public Boolean deleteHomeWork(DelHomeWorkRequest request){
		// Delete and edit (below) differ only in path and request type; both report their outcome
		// through StatusResponse.
		HttpContent httpContent=new HttpContent("/mobile/HomeworkAction_deleteHomeWork.action","UTF-8",
				"UTF-8", HttpMethod.POST);
		StatusResponse response = getClient().http(httpContent, StatusResponse.class, request);
		return response.parse();
	}
	
	//修改作业
	@SuppressWarnings("static-access")
	public Boolean updateHomeWork(EditHomeWorkRequest request){
		HttpContent httpContent=new HttpContent("/mobile/HomeworkAction_editHomeWork.action","UTF-8",
				"UTF-8", HttpMethod.POST);
		StatusResponse response = getClient().http(httpContent, StatusResponse.class, request);
		return response.parse();
	}
	
	//添加请假
	@SuppressWarnings("static-access")
	public Boolean addLeave(LeaveAddRequest request){
		// Adds a leave request; the Boolean result is what StatusResponse.parse reports.
		HttpContent httpContent=new HttpContent("/mobile/LeaveAction_add.action","UTF-8",
				"UTF-8", HttpMethod.POST);
		StatusResponse response = getClient().http(httpContent, StatusResponse.class, request);
		return response.parse();
	}
	
	//删除请假
	@SuppressWarnings("static-access")
	public Boolean delLeave(String id){
		// The id is concatenated as it stands, with no encoding, so by Java string rules a null id
		// yields the text ?id=null in the URL.
		HttpContent httpContent = new HttpContent("/mobile/LeaveAction_delete.action" + "?id="+id, 
				"UTF-8",
				"UTF-8", HttpMethod.GET);
		// An empty anonymous BaseRequest is passed because the only parameter already sits in the
		// URL.
		StatusResponse response = getClient().http(httpContent, StatusResponse.class, new BaseRequest() {});
		return response.parse();
	}
	//转交
	@SuppressWarnings("static-access")
	public Boolean updateLeave(LeaveUpdateRequest request){
		HttpContent httpContent = new HttpContent("/mobile/LeaveAction_updateSave.action", "UTF-8", "UTF-8", HttpMethod.POST);
		// Both log calls use the error level; the second prints response.getResult() before
		// parse() runs.
		Log.e(TAG, "---转交---");
		StatusResponse response = getClient().http(httpContent, StatusResponse.class, request);
		Log.e(TAG, "---转交---"+response.getResult());
		return response.parse();
	}
	
	//我申请的
	@SuppressWarnings("static-access")
	public List<MJLeave> getMyLeave(LeaveMyListRequest request){
		// Leaves the caller applied for; filtering comes from the LeaveMyListRequest fields.
		HttpContent httpContent = new HttpContent("/mobile/LeaveAction_list.action", "UTF-8",
				"UTF-8", HttpMethod.POST);
		LeaveListResponse response = getClient().http(httpContent, LeaveListResponse.class, request);
		return response.parse();
	}
	
	//我能审批的请假条列表
		@SuppressWarnings("static-access")
		public List<MJBeforeLeave> beforeLeave(LeaveMyListRequest request){
			// Takes the same request type as getMyLeave but posts to departPowerList and parses
			// MJBeforeLeave items through LeaveBeforeResponse.
			HttpContent httpContent = new HttpContent("/mobile/LeaveAction_departPowerList.action", "UTF-8",
					"UTF-8", HttpMethod.POST);
			LeaveBeforeResponse response = getClient().http(httpContent, LeaveBeforeResponse.class, request);
			return response.parse();
		}

	//根据id获取请假条
	@SuppressWarnings("static-access")
	public MJLeave getLeave(String id){
		// Unlike the other id lookups in this class, this one uses POST while still carrying the
		// id in the query string.
		HttpContent httpContent = new HttpContent("/mobile/LeaveAction_getInfo.action" + "?id=" + id, "UTF-8", "UTF-8", HttpMethod.POST);
		LeaveResponse response = getClient().http(httpContent, LeaveResponse.class, new BaseRequest() {});
		return response.parse();
	}
	
	//根据操作人Id
	@SuppressWarnings("static-access")
	public List<MJLeave> getReview(LeaveAuditRequest request){
		// Parses with the same LeaveListResponse as getMyLeave; the LeaveAuditRequest alone
		// selects which leaves come back.
		HttpContent httpContent = new HttpContent("/mobile/LeaveAction_getReview.action", "UTF-8", "UTF-8", HttpMethod.POST);
		LeaveListResponse response = getClient().http(httpContent, LeaveListResponse.class, request);
		return response.parse();
	}
	
	//抄送我的
	@SuppressWarnings("static-access")
	public List<MJLeave> getNotifyList(String partyId){
		// partyId is appended as it stands and sent by GET with an empty request object.
		HttpContent httpContent = new HttpContent("/mobile/LeaveAction_notifyList.action" + "?partyId=" + partyId, "UTF-8", "UTF-8", HttpMethod.GET);
		LeaveListResponse response = getClient().http(httpContent, LeaveListResponse.class, new BaseRequest() {});
		return response.parse();
	}
	//审批请假
	@SuppressWarnings("static-access")
	public Boolean ageLeave(LeaveisCheckRequest request){
		// The approval decision travels only in LeaveisCheckRequest; success or failure returns as
		// a Boolean.
		HttpContent httpContent = new HttpContent("/mobile/LeaveAction_isCheck.action", "UTF-8", "UTF-8", HttpMethod.POST);
		StatusResponse response = getClient().http(httpContent, StatusResponse.class, request);
		return response.parse();
	}
	
	//获取老师列表
	@SuppressWarnings("static-access")
	public List<MjTeacher> getSchoolTeacher(String schoolno){
		// The argument schoolno is sent under the query key schno, so renaming that key changes
		// what the server receives.
		HttpContent httpContent = new HttpContent("/mobile/LeaveAction_getTeacherList.action" + "?schno=" + schoolno, "UTF-8", "UTF-8", HttpMethod.GET);
		TeacherListResponse response = getClient().http(httpContent, TeacherListResponse.class, new BaseRequest() {});
		return response.parse();
	}
	
	//根据请假条id获取老师列表
		@SuppressWarnings("static-access")
		public List<MjTeacher> getNotifyListByLeaveID(String leaveId){
			// Teachers copied on one leave note, looked up by the leaveId in the query string.
			HttpContent httpContent = new HttpContent("/mobile/LeaveAction_getNotifyList.action" + "?leaveId=" + leaveId, "UTF-8", "UTF-8", HttpMethod.GET);
			TeacherListResponse response = getClient().http(httpContent, TeacherListResponse.class, new BaseRequest() {});
			return response.parse();
		}
		
		//根据请假条id获取审批步骤集合
		@SuppressWarnings("static-access")
		public List<MjLeaveDaily> getLeaveDaily(String leaveId){
			// Approval steps for one leave, parsed into MjLeaveDaily items in the order
			// LeaveDailyListResponse gives them.
			HttpContent httpContent = new HttpContent("/mobile/LeaveAction_getLeaveDaily.action" + "?leaveId=" + leaveId, "UTF-8", "UTF-8", HttpMethod.GET);
			LeaveDailyListResponse response = getClient().http(httpContent, LeaveDailyListResponse.class, new BaseRequest() {});
			return response.parse();
		}
		
		//获取老师信息
		@SuppressWarnings("static-access")
		public MjTeacher getTeacherInfo(String partyId){
			// Passes a new VersionRequest, not an empty BaseRequest, as the request object; the
			// partyId still travels in the URL.
			HttpContent httpContent = new HttpContent("/mobile/LeaveAction_getTeacherInfo.action" + "?partyId=" + partyId, "UTF-8", "UTF-8", HttpMethod.GET);
			TeacherInfoResponse response = getClient().http(httpContent, TeacherInfoResponse.class, new VersionRequest());
			return response.parse();
		}
		
		public List<MjWages> getWagesList(String partyId){
			// Same pattern as getTeacherInfo: partyId in the query string and a VersionRequest as
			// the request object.
			HttpContent httpContent = new HttpContent("/mobile/WagesAction_wagesList.action" + "?partyId=" + partyId, "UTF-8", "UTF-8", HttpMethod.GET);
			WagesListResponse response = getClient().http(httpContent, WagesListResponse.class, new VersionRequest());
			return response.parse();
		}
		
		public MjWages getWagesInfo(String id){
			// Single wage record by id, again with a VersionRequest passed along and the id in the
			// URL.
			HttpContent httpContent = new HttpContent("/mobile/WagesAction_wagesInfo.action" + "?id=" + id, "UTF-8", "UTF-8", HttpMethod.GET);
			WagesResponse response = getClient().http(httpContent, WagesResponse.class, new VersionRequest());
			return response.parse();
		}
		
		//删除邮件
		public Boolean delEmail(EmailDelRequest request){
			// Deletes mail items named in EmailDelRequest; the outcome is a Boolean from
			// StatusResponse.
			HttpContent httpContent = new HttpContent("/mobile/EmailAction_del.action", "UTF-8", "UTF-8", HttpMethod.POST);
			StatusResponse response = getClient().http(httpContent, StatusResponse.class, request);
			return response.parse();
		}
		/**
		 * The query key here is spelled partyID, unlike partyId elsewhere, and the server key must
		 * match that spelling.
		 */
		public MjVip getUserVIP(String partyID) {
			HttpContent httpContent = new HttpContent("/mobile/AccountAction_getUserVIP.action"
					+ "?partyID=" + partyID, "UTF-8", "UTF-8",
					HttpMethod.GET);
			VipResponse response = getClient().http(httpContent, VipResponse.class, new BaseRequest() {});
			return response.parse();
		}
		//车管列表
		public List<MjCar> getCarApplyList(CarManagerRequest request){
			// Car application list; CarManagerResponse parses the reply into MjCar items.
			HttpContent httpContent = new HttpContent("/mobile/BikebrrowAction_getapplylist.action", "UTF-8", "UTF-8",  HttpMethod.POST);
			CarManagerResponse response = getClient().http(httpContent, CarManagerResponse.class, request);
			return response.parse();
		}
		//删除车管列表item
		public String deleteCarapply(CarManagerEditRequest request){
			// Returns the String from CarManagerEditResponse.parse, not a Boolean, so callers read
			// the result text themselves.
			HttpContent httpContent = new HttpContent("/mobile/BikebrrowAction_delete.action", "UTF-8", "UTF-8",  HttpMethod.POST);
			CarManagerEditResponse response = getClient().http(httpContent, CarManagerEditResponse.class, request);
			return response.parse();
		}
		//车管-管理-获取车辆号码
		public List<MjSchoolBus> getCarCph(CarManagerCphRequest request){
			// Lists school buses through CarCphResponse; the request type comes from the car
			// manager group.
			HttpContent httpContent = new HttpContent("/mobile/BikebrrowAction_getallschoolbus.action", "UTF-8", "UTF-8",  HttpMethod.POST);
			CarCphResponse response = getClient().http(httpContent, CarCphResponse.class, request);
			return response.parse();
		} 
		
		//车管-审批-同意拒绝
		public String auditCarapply(CarManagerEditRequest request,boolean agreeFalg){
			// Starts as null, but both branches below assign it, so it is set before the http
			// call.
			HttpContent httpContent = null;
			// true picks the provel action and false the recheck action; for example
			// auditCarapply(req, false) posts the same request to BikebrrowAction_recheck.action.
			if (agreeFalg) {
				 //同意
				httpContent = new HttpContent("/mobile/BikebrrowAction_provel.action", "UTF-8", "UTF-8",  HttpMethod.POST);
			}else {
				httpContent = new HttpContent("/mobile/BikebrrowAction_recheck.action", "UTF-8", "UTF-8",  HttpMethod.POST);
			}
			CarManagerEditResponse response = getClient().http(httpContent, CarManagerEditResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 车管-审批列表
		 * @param request
		 * @return
		 */
		public List<MjCar> getCarShenpiList(CarManagerRequest request){
			// Shares request and response types with getCarApplyList and getCarAnpaiList; only the
			// path decides which list comes back.
			HttpContent httpContent = new HttpContent("/mobile/BikebrrowAction_searchchecklist.action", "UTF-8", "UTF-8",  HttpMethod.POST);
			CarManagerResponse response = getClient().http(httpContent, CarManagerResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 车管-安排列表
		 * @param request
		 * @return
		 */
		public List<MjCar> getCarAnpaiList(CarManagerRequest request){
			// Same types as the approval list; the searchmanagelist path picks the arrangement
			// list.
			HttpContent httpContent = new HttpContent("/mobile/BikebrrowAction_searchmanagelist.action", "UTF-8", "UTF-8",  HttpMethod.POST);
			CarManagerResponse response = getClient().http(httpContent, CarManagerResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-删除
		 * @param request
		 * @return
		 */
		public String docRoutDelete(DocRoutingAdapterRequest request){
			// The document-routing actions below share DocRoutingAdapterRequest and
			// DocAdapterResponse, so the path alone decides which action runs, and each returns
			// the parsed String.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_delete.action","UTF-8","UTF-8",HttpMethod.POST);
			DocAdapterResponse response=getClient().http(httpContent, DocAdapterResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-执行公文
		 * @param request
		 * @return
		 */
		public String docRoutZX(DocRoutingAdapterRequest request){
			// Executes a document; the String result comes from DocAdapterResponse.parse, as with
			// delete.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_zhixinggongwen.action","UTF-8","UTF-8",HttpMethod.POST);
			DocAdapterResponse response=getClient().http(httpContent, DocAdapterResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-留转查看
		 * @param request
		 * @return
		 */
		public List<MjdocRoutingComment> docRoutLZCK(DocRoutingAdapterRequest request){
			// The one adapter action that returns a list: DocAdapterCommentResponse parses
			// MjdocRoutingComment items.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_getdoccomment.action","UTF-8","UTF-8",HttpMethod.POST);
			DocAdapterCommentResponse response=getClient().http(httpContent, DocAdapterCommentResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-撤回
		 * @param request
		 * @return
		 */
		public String docRoutCH(DocRoutingAdapterRequest request){
			// Withdraws a document through the chehui action with the same adapter request.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_chehui.action","UTF-8","UTF-8",HttpMethod.POST);
			DocAdapterResponse response=getClient().http(httpContent, DocAdapterResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-普审
		 * @param request
		 * @return
		 */
		public String docRoutPS(DocRoutingAdapterRequest request){
			// Ordinary approval goes to docprovel; the request fields decide which document and
			// decision apply.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_docprovel.action","UTF-8","UTF-8",HttpMethod.POST);
			DocAdapterResponse response=getClient().http(httpContent, DocAdapterResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-添加部门主管选人
		 * @param request
		 * @return
		 */
		public String docRoutAddDepartZXR(DocRoutingAdapterRequest request){
			// Department head selection posts to zhuguanprovel, while the executor selection below
			// posts to exbumenprovel.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_zhuguanprovel.action","UTF-8","UTF-8",HttpMethod.POST);
			DocAdapterResponse response=getClient().http(httpContent, DocAdapterResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-添加公文执行人选人
		 * @param request
		 * @return
		 */
		public String docRoutAddzxr(DocRoutingAdapterRequest request){
			// Executor selection uses the same request type as the head selection, so the path
			// alone keeps the two apart.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_exbumenprovel.action","UTF-8","UTF-8",HttpMethod.POST);
			DocAdapterResponse response=getClient().http(httpContent, DocAdapterResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-公文执行结果
		 * @param request
		 * @return
		 */
		public String docRoutZXJG(DocRoutingAdapterRequest request){
			// Submits the execution result through exdocresult and returns the parsed String.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_exdocresult.action","UTF-8","UTF-8",HttpMethod.POST);
			DocAdapterResponse response=getClient().http(httpContent, DocAdapterResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-拒绝
		 * @param request
		 * @return
		 */
		public String docRoutReject(DocRoutingAdapterRequest request){
			// Rejection uses the docjujue path with the same adapter request type.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_docjujue.action","UTF-8","UTF-8",HttpMethod.POST);
			DocAdapterResponse response=getClient().http(httpContent, DocAdapterResponse.class, request);
			return response.parse();
		}

		/**
		 * 电子路阻-我发起的列表
		 * @param request
		 * @return
		 */
		public List<MjdocRouting> getDocRoutApplyList(DocRoutingApplyRequest request){
			// Lists documents the caller started; it is the only list here that takes
			// DocRoutingApplyRequest.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_getlist.action","UTF-8","UTF-8",HttpMethod.POST);
			DocRoutingResponse response=getClient().http(httpContent, DocRoutingResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-公文审批列表
		 * @param request
		 * @return
		 */
		public List<MjdocRouting> getDocRoutShenpiList(DocRoutingShenpiRequest request){
			// The approval list, the handled list and the feedback list below all take
			// DocRoutingShenpiRequest and DocRoutingResponse, differing only in path.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_getchecklist.action" ,"UTF-8","UTF-8",HttpMethod.POST);
			DocRoutingResponse response=getClient().http(httpContent, DocRoutingResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-我处理的
		 * @param request
		 * @return
		 */
		public List<MjdocRouting> getDocRoutMyList(DocRoutingShenpiRequest request){
			// Documents the caller handled, from the getdoclist path.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_getdoclist.action" ,"UTF-8","UTF-8",HttpMethod.POST);
			DocRoutingResponse response=getClient().http(httpContent, DocRoutingResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-执行反馈
		 * @param request
		 * @return
		 */
		public List<MjdocRouting> getDocRoutZxfqList(DocRoutingShenpiRequest request){
			// Execution feedback list from excutedoclist, with the same request type as the
			// approval list.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_excutedoclist.action" ,"UTF-8","UTF-8",HttpMethod.POST);
			DocRoutingResponse response=getClient().http(httpContent, DocRoutingResponse.class, request);
			return response.parse();
		}
		
		/**
		 * 电子路阻-已完成的
		 * @param request
		 * @return
		 */
		public List<MjdocRouting> getDocRoutFinList(DocRoutingFinishRequest request){
			// Completed documents use their own DocRoutingFinishRequest but still parse through
			// DocRoutingResponse.
			HttpContent httpContent=new HttpContent("/mobile/MjdocRoutingAction_completedoclist.action" ,"UTF-8","UTF-8",HttpMethod.POST);
			DocRoutingResponse response=getClient().http(httpContent, DocRoutingResponse.class, request);
			return response.parse();
		}
}
