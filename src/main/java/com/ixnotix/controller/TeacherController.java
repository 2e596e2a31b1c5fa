/*
 * Wraps the teacher-side server calls for document routing, vehicle requests, salary, work logs,
 * homework and leave. Each public method builds a request object, hands it to the MemService
 * singleton inside a PriorityAsyncTask, and reports the outcome through a callback instead of a
 * return value. Most requests take the user's identity from SharedPreferencesUtils under the key
 * "partyid" and, for school-scoped calls, "schoolId", both defaulting to an empty string. The
 * salary and work-log methods report to the SalaryCallBack or CallBack held in fields, and only
 * the matching constructor fills each field; every other method takes its own callback argument.
 * Each task has the same shape: doInBackground prepares any request and calls MemService,
 * handleOnException calls the failure method, and onPostExecute passes the service result on
 * unchanged, skipping a null callback.
 */
package com.ixnotix.controller;

import android.text.TextUtils;
import android.util.Log;

import com.ixnotix.bean.MJBeforeLeave;
import com.ixnotix.bean.MJLeave;
import com.ixnotix.bean.MjCar;
import com.ixnotix.bean.MjDaily;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.bean.MjLeaveDaily;
import com.ixnotix.bean.MjSalary;
import com.ixnotix.bean.MjSalaryOthers;
import com.ixnotix.bean.MjSchoolBus;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.bean.MjWages;
import com.ixnotix.bean.MjdocRouting;
import com.ixnotix.bean.MjdocRoutingComment;
import com.ixnotix.controller.base.BaseController;
import com.ixnotix.controller.base.MemService;
import com.ixnotix.controller.request.CarManagerCphRequest;
import com.ixnotix.controller.request.CarManagerEditRequest;
import com.ixnotix.controller.request.CarManagerRequest;
import com.ixnotix.controller.request.DelHomeWorkRequest;
import com.ixnotix.controller.request.DocRoutingAdapterRequest;
import com.ixnotix.controller.request.DocRoutingApplyRequest;
import com.ixnotix.controller.request.DocRoutingFinishRequest;
import com.ixnotix.controller.request.DocRoutingShenpiRequest;
import com.ixnotix.controller.request.EditHomeWorkRequest;
import com.ixnotix.controller.request.LeaveAddRequest;
import com.ixnotix.controller.request.LeaveAuditRequest;
import com.ixnotix.controller.request.LeaveMyListRequest;
import com.ixnotix.controller.request.LeaveUpdateRequest;
import com.ixnotix.controller.request.LeaveisCheckRequest;
import com.ixnotix.controller.request.LogListRequest;
import com.ixnotix.controller.request.LogRequest;
import com.ixnotix.controller.request.SalaryDetailRequest;
import com.ixnotix.controller.request.SalaryListRequest;
import com.ixnotix.utils.FrameUtil;
import com.thread.PriorityAsyncTask;
import com.util.SharedPreferencesUtils;

import java.util.List;

public class TeacherController extends BaseController {
    /**
     * Receives work-log results from getWorkList and workOption. Only the
     * TeacherController(CallBack) constructor sets it, so on a controller built any other way it
     * stays null and those two methods finish without notifying anyone.
     */
    private CallBack callBack;
    /**
     * Receives results from getSalaryList and getSalaryOther. Only the
     * TeacherController(SalaryCallBack) constructor sets it, so the other constructors leave the
     * salary queries without a listener.
     */
    private SalaryCallBack salaryCallBack;

    /**
     * Listener for the two salary queries. getSalaryList delivers to getSalaryList and
     * getSalaryOther delivers to getSalaryOther. An exception in either query calls error() with
     * no detail.
     */
    public interface SalaryCallBack {
        void getSalaryList(List<MjSalary> salaries);

        void getSalaryOther(List<MjSalaryOthers> salaryOthers);

        void error();
    }

    /**
     * Listener for work logs. workOption receives the manageType string that was passed in,
     * together with the service's Boolean result, so one listener can tell apart several kinds of
     * log operation.
     */
    public interface CallBack {
        void getWorkList(List<MjDaily> workList);

        void workOption(String type, Boolean result);


        void error();
    }

    /**
     * Per-call listener for the document-routing methods. Every document-routing method in this
     * class calls fail with an empty string, so callers get no error text from it.
     */
    public interface DocRoutingCallback<T> {
        void success(T t);

        void fail(String msg);
    }


    //删除公文流转
    public void docRoutDelete(final String id, final String xzcomment, final String expartyid, final String exname, final DocRoutingCallback<String> callBack) {
        // Only the document id goes into the DocRoutingAdapterRequest; no partyid or executor
        // fields are set. The string the service returns is handed to success as it is.
        new PriorityAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) throws RuntimeException {
                DocRoutingAdapterRequest request = new DocRoutingAdapterRequest();
                request.id = id;
                return MemService.getInstance().docRoutDelete(request);
            }

            // Any exception the task reports is turned into fail with an empty message, so the
            // callback cannot tell a network error from a server error.
            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            // The service result is handed over without any check for null or for an error marker,
            // so the caller must interpret the returned string.
            @Override
            protected void onPostExecute(String t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }

    //跟踪落实
    public void docRoutZX(final String id, final String xzcomment, final String expartyid, final String exname, final DocRoutingCallback<String> callBack) {
        // Sends follow-up tracking for a document. The request carries the current partyid, the
        // document id and the chosen executor. exname fills both departname and exname, and
        // expartyid fills both Departpartyid and expartyid, so the server sees the same executor
        // under both pairs of field names.
        new PriorityAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) throws RuntimeException {
                DocRoutingAdapterRequest request = new DocRoutingAdapterRequest();
                // The partyid is read inside the task, so the request uses the value stored when
                // the task runs. An absent key yields an empty string rather than null.
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.id=id;
                request.departname = exname;
                request.Departpartyid = expartyid;
                request.exname=exname;
                request.expartyid=expartyid;
                return MemService.getInstance().docRoutZX(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(String t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }


    //跟踪落实 查看
    public void docRoutLZCK(final String id, final String xzcomment, final String expartyid, final String exname, final DocRoutingCallback<List<MjdocRoutingComment>> callBack) {
        // Builds the same request as docRoutZX but sends it to docRoutLZCK. That call returns a
        // list of MjdocRoutingComment, so the callback is typed on the list instead of a String.
        new PriorityAsyncTask<Void, Void, List<MjdocRoutingComment>>() {
            @Override
            protected List<MjdocRoutingComment> doInBackground(Void... voids) throws RuntimeException {
                DocRoutingAdapterRequest request = new DocRoutingAdapterRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.id=id;
                request.departname = exname;
                request.Departpartyid = expartyid;
                request.exname=exname;
                request.expartyid=expartyid;
                return MemService.getInstance().docRoutLZCK(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjdocRoutingComment> t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }

    public void docRoutCH(final String id, final String xzcomment, final String expartyid, final String exname, final DocRoutingCallback<String> callBack) {
        // Builds the same executor request as docRoutZX, without xzcomment, and sends it to the
        // service's docRoutCH call. Only the service method differs between these variants.
        new PriorityAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) throws RuntimeException {
                DocRoutingAdapterRequest request = new DocRoutingAdapterRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.id=id;
                request.departname = exname;
                request.Departpartyid = expartyid;
                request.exname=exname;
                request.expartyid=expartyid;
                return MemService.getInstance().docRoutCH(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(String t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }

    // 跟踪落实 评审
    public void docRoutPS(final String id, final String xzcomment, final String expartyid, final String exname, final DocRoutingCallback<String> callBack) {
        // Builds the executor request of docRoutZX and also sets xzcomment from the argument of
        // the same name, then sends it to docRoutPS.
        new PriorityAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) throws RuntimeException {
                DocRoutingAdapterRequest request = new DocRoutingAdapterRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.id=id;
                request.departname = exname;
                request.Departpartyid = expartyid;
                request.exname=exname;
                request.expartyid=expartyid;
                request.xzcomment = xzcomment;
                return MemService.getInstance().docRoutPS(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(String t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }

    public void docRoutAddDepartZXR(final String id, final String xzcomment, final String expartyid, final String exname, final DocRoutingCallback<String> callBack) {
        // Sends the same executor request as docRoutZX to docRoutAddDepartZXR. The department name
        // and party id come from exname and expartyid.
        new PriorityAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) throws RuntimeException {
                DocRoutingAdapterRequest request = new DocRoutingAdapterRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.id=id;
                request.departname = exname;
                request.Departpartyid = expartyid;
                request.exname=exname;
                request.expartyid=expartyid;
                return MemService.getInstance().docRoutAddDepartZXR(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(String t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }

    public void docRoutAddzxr(final String id, final String xzcomment, final String expartyid, final String exname, final DocRoutingCallback<String> callBack) {
        // Builds a request identical to the one in docRoutAddDepartZXR; the two methods differ
        // only in the MemService method they call. Any change to the request fields must be made
        // in both places.
        new PriorityAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) throws RuntimeException {
                DocRoutingAdapterRequest request = new DocRoutingAdapterRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.id=id;
                request.departname = exname;
                request.Departpartyid = expartyid;
                request.exname=exname;
                request.expartyid=expartyid;
                return MemService.getInstance().docRoutAddzxr(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(String t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }

    //跟踪落实 结果
    public void docRoutZXJG(final String id, final String xzcomment, final String expartyid, final String exname, final DocRoutingCallback<String> callBack) {
        // Sends the result step of follow-up tracking. It builds the executor request as in
        // docRoutZX and also sets the result field before calling docRoutZXJG.
        new PriorityAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) throws RuntimeException {
                DocRoutingAdapterRequest request = new DocRoutingAdapterRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.id=id;
                request.departname = exname;
                request.Departpartyid = expartyid;
                request.exname=exname;
                request.expartyid=expartyid;
                // This one forwards xzcomment as the result field.
                request.result=xzcomment;
                return MemService.getInstance().docRoutZXJG(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(String t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }


    //不予接收
    public void docRoutReject(final String id, final String xzcomment, final String expartyid, final String exname, final DocRoutingCallback<String> callBack) {
        // Builds the same fields as docRoutPS, including xzcomment, but sends them to
        // docRoutReject. The returned string goes to success.
        new PriorityAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) throws RuntimeException {
                DocRoutingAdapterRequest request = new DocRoutingAdapterRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.id=id;
                request.departname = exname;
                request.Departpartyid = expartyid;
                request.exname=exname;
                request.expartyid=expartyid;
                request.xzcomment = xzcomment;
                return MemService.getInstance().docRoutReject(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(String t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }


    public void getGongwenApplyList(final String gongwentype, final String secrettype, final int start,
                                    final int pageSize, final String laiwrqi1, final DocRoutingCallback<List<MjdocRouting>> callBack) {
        // Requests one page of the list. start and pageSize are turned into strings, so start 20
        // with pageSize 10 is sent as "20" and "10". Unlike the other four gongwen lists, it uses
        // DocRoutingApplyRequest, adds secrettype and sends no schno.
        new PriorityAsyncTask<Void, Void, List<MjdocRouting>>() {
            @Override
            protected List<MjdocRouting> doInBackground(Void... voids) throws RuntimeException {
                DocRoutingApplyRequest request = new DocRoutingApplyRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.gongwentype = gongwentype;
                request.pageSize = String.valueOf(pageSize);
                request.secrettype = secrettype;
                request.start = String.valueOf(start);
                request.laiwrqi1 = laiwrqi1;
                return MemService.getInstance().getDocRoutApplyList(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjdocRouting> t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }


    public void getGongwenShenpiList(final String gongwentype, final int start,
                                     final int pageSize, final String laiwrqi1, final DocRoutingCallback<List<MjdocRouting>> callBack) {
        // Sends the school number read from "schoolId" as well as partyid. laiwrqi1 is forwarded
        // untouched, so its format is whatever the caller supplies.
        new PriorityAsyncTask<Void, Void, List<MjdocRouting>>() {
            @Override
            protected List<MjdocRouting> doInBackground(Void... voids) throws RuntimeException {
                DocRoutingShenpiRequest request = new DocRoutingShenpiRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.gongwentype = gongwentype;
                request.pageSize = String.valueOf(pageSize);
                // Without a stored "schoolId", schno is the empty string rather than null.
                request.schno = SharedPreferencesUtils.getInstance().getString("schoolId", "");
                request.start = String.valueOf(start);
                request.laiwrqi1 = laiwrqi1;
                return MemService.getInstance().getDocRoutShenpiList(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjdocRouting> t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }


    public void getGongwenFinishList(final String gongwentype, final int start,
                                     final int pageSize, final String laiwrqi1, final DocRoutingCallback<List<MjdocRouting>> callBack) {
        // Sends the same fields as the approval list, carried in a DocRoutingFinishRequest, to
        // getDocRoutFinList.
        new PriorityAsyncTask<Void, Void, List<MjdocRouting>>() {
            @Override
            protected List<MjdocRouting> doInBackground(Void... voids) throws RuntimeException {
                DocRoutingFinishRequest request = new DocRoutingFinishRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.gongwentype = gongwentype;
                request.pageSize = String.valueOf(pageSize);
                request.schno = SharedPreferencesUtils.getInstance().getString("schoolId", "");
                request.start = String.valueOf(start);
                request.laiwrqi1 = laiwrqi1;
                return MemService.getInstance().getDocRoutFinList(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjdocRouting> t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }

    public void getGongwenMyList(final String gongwentype, final int start,
                                 final int pageSize, final String laiwrqi1, final DocRoutingCallback<List<MjdocRouting>> callBack) {
        // Reuses DocRoutingShenpiRequest with exactly the approval list's fields. Only the service
        // call, getDocRoutMyList, tells the two lists apart.
        new PriorityAsyncTask<Void, Void, List<MjdocRouting>>() {
            @Override
            protected List<MjdocRouting> doInBackground(Void... voids) throws RuntimeException {
                DocRoutingShenpiRequest request = new DocRoutingShenpiRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.gongwentype = gongwentype;
                request.pageSize = String.valueOf(pageSize);
                request.schno = SharedPreferencesUtils.getInstance().getString("schoolId", "");
                request.start = String.valueOf(start);
                request.laiwrqi1 = laiwrqi1;
                return MemService.getInstance().getDocRoutMyList(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjdocRouting> t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }

    public void getGongwenZXfqList(final String gongwentype, final int start,
                                   final int pageSize, final String laiwrqi1, final DocRoutingCallback<List<MjdocRouting>> callBack) {
        // Also reuses DocRoutingShenpiRequest, and the result comes from getDocRoutZxfqList. The
        // five gongwen list methods each repeat the same paging conversion, so a change to the
        // paging needs the same edit in each.
        new PriorityAsyncTask<Void, Void, List<MjdocRouting>>() {
            @Override
            protected List<MjdocRouting> doInBackground(Void... voids) throws RuntimeException {
                DocRoutingShenpiRequest request = new DocRoutingShenpiRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.gongwentype = gongwentype;
                request.pageSize = String.valueOf(pageSize);
                request.schno = SharedPreferencesUtils.getInstance().getString("schoolId", "");
                request.start = String.valueOf(start);
                request.laiwrqi1 = laiwrqi1;
                return MemService.getInstance().getDocRoutZxfqList(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjdocRouting> t) {
                if (callBack != null) {
                    callBack.success(t);
                }
            }
        }.execute();
    }

    public void getCph(final CarManagerCallBack<List<MjSchoolBus>> callback) {
        // Fetches the school buses for the stored schoolId. The request carries no partyid, so the
        // list depends only on the school.
        new PriorityAsyncTask<Void, Void, List<MjSchoolBus>>() {
            @Override
            protected List<MjSchoolBus> doInBackground(Void... voids) throws RuntimeException {
                CarManagerCphRequest carManagerCphRequest = new CarManagerCphRequest();
                carManagerCphRequest.schno = SharedPreferencesUtils.getInstance().getString("schoolId", "");
                return MemService.getInstance().getCarCph(carManagerCphRequest);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjSchoolBus> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    /**
     * Per-call listener for the car methods, with the same shape as DocRoutingCallback. Every car
     * method calls fail with an empty string.
     */
    public interface CarManagerCallBack<T> {
        void success(T t);

        void fail(String msg);
    }

    public void deleteCarapply(final String carid, final CarManagerCallBack<String> callback) {
        // Sends only the car application id in a CarManagerEditRequest. The service's string reply
        // is delivered unchanged.
        new PriorityAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) throws RuntimeException {
                CarManagerEditRequest carManagerEditRequest = new CarManagerEditRequest();
                carManagerEditRequest.id = carid;
                return MemService.getInstance().deleteCarapply(carManagerEditRequest);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(String t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void carApplyaudit(final boolean agreeFalg, final String carid, final CarManagerCallBack<String> callback) {
        // Serves both approval and rejection. agreeFalg selects the service branch and also
        // decides whether the request gets a reason.
        new PriorityAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) throws RuntimeException {
                CarManagerEditRequest carManagerEditRequest = new CarManagerEditRequest();
                carManagerEditRequest.id = carid;
                // Only an approval gets the fixed reason text. For a rejection the reason field
                // keeps whatever value a new request object starts with.
                if (agreeFalg) {
                    carManagerEditRequest.reason = "同意";
                }
                // agreeFalg is passed again here, so MemService chooses between the approve and
                // reject calls itself; the request alone does not say which.
                return MemService.getInstance().auditCarapply(carManagerEditRequest, agreeFalg);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(String t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }


    public void getCarApplyList(final int start,
                                final int pageSize, final String title, final String area, final CarManagerCallBack<List<MjCar>> callback) {
        // Requests one page of car applications for the stored partyid, filtered by title and
        // area. start and pageSize are sent as strings, so start 0 and pageSize 15 become "0" and
        // "15".
        new PriorityAsyncTask<Void, Void, List<MjCar>>() {
            @Override
            protected List<MjCar> doInBackground(Void... voids) throws RuntimeException {
                CarManagerRequest carManagerRequest = new CarManagerRequest();
                carManagerRequest.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                carManagerRequest.area = area;
                carManagerRequest.pageSize = String.valueOf(pageSize);
                carManagerRequest.title = title;
                carManagerRequest.start = String.valueOf(start);
                return MemService.getInstance().getCarApplyList(carManagerRequest);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjCar> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void getCarShenpiList(final int start,
                                 final int pageSize, final String title, final String area, final CarManagerCallBack<List<MjCar>> callback) {
        // Sends the same CarManagerRequest as getCarApplyList to getCarShenpiList.
        new PriorityAsyncTask<Void, Void, List<MjCar>>() {
            @Override
            protected List<MjCar> doInBackground(Void... voids) throws RuntimeException {
                CarManagerRequest carManagerRequest = new CarManagerRequest();
                carManagerRequest.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                carManagerRequest.area = area;
                carManagerRequest.pageSize = String.valueOf(pageSize);
                carManagerRequest.title = title;
                carManagerRequest.start = String.valueOf(start);
                return MemService.getInstance().getCarShenpiList(carManagerRequest);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjCar> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void getCarAnpaiList(final int start,
                                final int pageSize, final String title, final String area, final CarManagerCallBack<List<MjCar>> callback) {
        // A third variant with the same request; only the MemService method getCarAnpaiList
        // differs. The three car lists must keep their request fields in step.
        new PriorityAsyncTask<Void, Void, List<MjCar>>() {
            @Override
            protected List<MjCar> doInBackground(Void... voids) throws RuntimeException {
                CarManagerRequest carManagerRequest = new CarManagerRequest();
                carManagerRequest.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                carManagerRequest.area = area;
                carManagerRequest.pageSize = String.valueOf(pageSize);
                carManagerRequest.title = title;
                carManagerRequest.start = String.valueOf(start);
                return MemService.getInstance().getCarAnpaiList(carManagerRequest);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjCar> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    /**
     * For salary screens. It sets only salaryCallBack, so getWorkList and workOption on this
     * instance complete without a listener.
     */
    public TeacherController(SalaryCallBack salaryCallBack){
        this.salaryCallBack = salaryCallBack;
    }


    public void getSalaryOther(final String id) {
        // Looks up the extra salary items for the given id. The list goes to
        // salaryCallBack.getSalaryOther, and an exception goes to salaryCallBack.error.
        new PriorityAsyncTask<Void, Void, List<MjSalaryOthers>>() {

            @Override
            protected List<MjSalaryOthers> doInBackground(Void... voids) throws RuntimeException {
                SalaryDetailRequest request = new SalaryDetailRequest();
                request.id = id;
                return MemService.getInstance().getTeacherSalaryOther(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (salaryCallBack != null) {
                    salaryCallBack.error();
                }
            }

            @Override
            protected void onPostExecute(List<MjSalaryOthers> t) {
                if (salaryCallBack != null) {
                    salaryCallBack.getSalaryOther(t);
                }
            }
        }.execute();
    }

    public void getSalaryList(final int start, final int count, final String fromDate, final String toDate) {
        // Requests one page of salary records for the stored partyid between fromDate and toDate.
        // count is sent as pageSize, so start 10 with count 10 is sent as "10" and "10".
        new PriorityAsyncTask<Void, Void, List<MjSalary>>() {

            @Override
            protected List<MjSalary> doInBackground(Void... voids) throws RuntimeException {
                SalaryListRequest request = new SalaryListRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                // These are the capitalised field names Fromdate and Todate. LogListRequest in
                // getWorkList uses fromDate and toDate instead.
                request.Fromdate = fromDate;
                request.Todate = toDate;
                request.start = String.valueOf(start);
                request.pageSize = String.valueOf(count);
                return MemService.getInstance().getTeacherSalaryList(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (salaryCallBack != null) {
                    salaryCallBack.error();
                }
            }

            @Override
            protected void onPostExecute(List<MjSalary> t) {
                if (salaryCallBack != null) {
                    salaryCallBack.getSalaryList(t);
                }
            }
        }.execute();
    }

    /**
     * Leaves both listener fields null. On such an instance, only the methods that take their own
     * callback argument report anything.
     */
    public TeacherController() {
    }

    /**
     * For work-log screens. It sets only callBack, leaving salaryCallBack null.
     */
    public TeacherController(CallBack callBack) {
        this.callBack = callBack;
    }

    public void getWorkList(final int start, final int count, final String fromDate, final String toDate) {
        // Requests one page of work logs. Unlike the salary list, the page size goes out as count
        // in a LogListRequest, and the results go to callBack.getWorkList.
        new PriorityAsyncTask<Void, Void, List<MjDaily>>() {
            @Override
            protected List<MjDaily> doInBackground(Void... voids) throws RuntimeException {
                LogListRequest request = new LogListRequest();
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.fromDate = fromDate;
                request.toDate = toDate;
                request.start = String.valueOf(start);
                request.count = String.valueOf(count);
                return MemService.getInstance().getTeacherWorkList(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.error();
                }
            }

            @Override
            protected void onPostExecute(List<MjDaily> t) {
                if (callBack != null) {
                    callBack.getWorkList(t);
                }
            }
        }.execute();
    }


    public void workOption(final MjDaily mjDaily, final String manageType) {
        // Sends one log entry, tagged with the given manageType, to delUpdateTeacherWork. The
        // Boolean reply and the same manageType are then passed to callBack.workOption.
        new PriorityAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) throws RuntimeException {
                LogRequest request = new LogRequest();
                // mjDaily must not be null. Its getters are called inside the task, so a null
                // entry fails there instead of in the caller.
                request.content = mjDaily.getContent();
                request.dailyId = mjDaily.getId();
                request.manageType = manageType;
                request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.title = mjDaily.getTitle();
                // A new entry has no id; TextUtils.isEmpty treats null and "" alike. Such an entry
                // takes its type from the stored "userDailyType" preference, defaulting to 0,
                // while an existing entry keeps its own type. For example, an entry with id "" and
                // a stored userDailyType of 2 is sent with type 2.
                if (TextUtils.isEmpty(mjDaily.getId())) {
                    request.type = SharedPreferencesUtils.getInstance().getInt("userDailyType", 0);
                } else {
                    request.type = mjDaily.getType();
                }
                return MemService.getInstance().delUpdateTeacherWork(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.error();
                }
            }

            @Override
            protected void onPostExecute(Boolean t) {
                if (callBack != null) {
                    callBack.workOption(manageType, t);
                }
            }
        }.execute();
    }

    /**
     * Tells an IHomeWorkCallback which operation finished. In this file deleteHomeWork reports D
     * and updateHomeWork reports U; C, R and L are not produced here.
     */
    public enum CRUD {C, R, U, D, L}

    /**
     * function receives the operation and the service's Boolean outcome. error receives an empty
     * string when an exception occurs.
     */
    public interface IHomeWorkCallback {
        void function(CRUD function, boolean success);

        void error(String msg);
    }


    public void deleteHomeWork(final String homeWorkId, final IHomeWorkCallback callback) {
        // Deletes a homework by id alone. A false reply from the service still arrives through
        // function with CRUD.D, so callers must check the flag and not just the fact of a
        // callback.
        new PriorityAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) throws RuntimeException {
                DelHomeWorkRequest request = new DelHomeWorkRequest();
                request.homeWorkId = homeWorkId;
                return MemService.getInstance().deleteHomeWork(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.error("");
                }
            }

            @Override
            protected void onPostExecute(Boolean t) {
                if (callback != null) {
                    callback.function(CRUD.D, t);
                }
            }
        }.execute();
    }

    public void updateHomeWork(final MjHomework homework, final IHomeWorkCallback callback) {
        // Copies id, title and content from homework into an EditHomeWorkRequest. No other
        // homework fields are sent.
        new PriorityAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) throws RuntimeException {
                EditHomeWorkRequest request = new EditHomeWorkRequest();
                request.homeWorkId = homework.getId();
                request.content = homework.getContent();
                request.title = homework.getTitle();
                return MemService.getInstance().updateHomeWork(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.error("");
                }
            }

            @Override
            protected void onPostExecute(Boolean t) {
                if (callback != null) {
                    // A Boolean false from the service is delivered as function(U, false), not
                    // through error.
                    callback.function(CRUD.U, t);
                }
            }
        }.execute();
    }


    /**
     * Per-call listener shared by the leave, teacher and wages methods. fail gets an empty string,
     * except from addLeave and updateLeave, which pass a fixed message.
     */
    public interface IReaveCallback<T> {
        void success(T t);

        void fail(String msg);
    }

    public void beforeLeave(final String id, final IReaveCallback<List<MJBeforeLeave>> callback) {
        // Asks for the MJBeforeLeave list of the stored partyid. The request carries only partyId.
        new PriorityAsyncTask<Void, Void, List<MJBeforeLeave>>() {
            @Override
            protected List<MJBeforeLeave> doInBackground(Void... voids) throws RuntimeException {
                LeaveMyListRequest request = new LeaveMyListRequest();
                request.partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                return MemService.getInstance().beforeLeave(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MJBeforeLeave> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void getLeave(final String id, final IReaveCallback<MJLeave> callback) {
        // Passes the leave id straight to MemService with no request object and delivers the
        // MJLeave it returns.
        new PriorityAsyncTask<Void, Void, MJLeave>() {

            @Override
            protected MJLeave doInBackground(Void... voids) throws RuntimeException {
                return MemService.getInstance().getLeave(id);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(MJLeave t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void delLeave(final String id, final IReaveCallback<Boolean> callback) {
        // Deletes a leave by id. The service's Boolean is passed to success, so success(false)
        // means the call completed but the service returned false.
        new PriorityAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) throws RuntimeException {
                return MemService.getInstance().delLeave(id);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(Boolean t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void transmitLeave(final MJLeave leave, final IReaveCallback<Boolean> callback) {
        // Forwards a leave through the same ageLeave service call that the ageLeave method uses.
        // The type is fixed at "3" and the auditor is taken from leave.getReviewedId(). Calling
        // ageLeave with status "3" and the same ids builds the same request, apart from this log
        // line.
        new PriorityAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) throws RuntimeException {

                LeaveisCheckRequest request = new LeaveisCheckRequest();
                request.id = leave.getId();
                request.type = "3";
                request.auditing = leave.getReviewedId();
                request.partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                // Writes the request's toString to the error log under the tag TeacherController
                // on every call, before the request is sent.
                Log.e("TeacherController",request.toString());
                return MemService.getInstance().ageLeave(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(Boolean t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void ageLeave(final String status, final String leaveId, final String auditId, final IReaveCallback<Boolean> callback) {
        // Sends the caller's status as type, together with leaveId and auditId. This controller
        // attaches no meaning to particular status values; it forwards them as given.
        new PriorityAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) throws RuntimeException {

                LeaveisCheckRequest request = new LeaveisCheckRequest();
                request.id = leaveId;
                request.type = status;
                request.auditing = auditId;
                request.partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                return MemService.getInstance().ageLeave(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(Boolean t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void addLeave(final MJLeave leave, final IReaveCallback<Boolean> callback) {
        // Creates a leave from the MJLeave fields plus the stored partyid. ids is copied as well,
        // which updateLeave does not send.
        new PriorityAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) throws RuntimeException {
                LeaveAddRequest request = new LeaveAddRequest();
                request.partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.auditing = leave.getReviewedId();
                request.days = leave.getDays();
                // The literal ":00" is appended to each formatted time, so a formatted value
                // "08:30" is sent as "08:30:00". updateLeave sends the formatted value without
                // this suffix, so both methods need attention if the time format changes.
                request.endTime = FrameUtil.fomatTime(leave.getEndTime()) + ":00";
                request.reason = leave.getReason();
                request.startTime = FrameUtil.fomatTime(leave.getStartTime()) + ":00";
                request.title = leave.getTitle();
                request.type = leave.getType();
                request.ids=leave.getIds();
                return MemService.getInstance().addLeave(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    // Unlike most failure paths here, an exception reaches the caller with a
                    // fixed, non-empty message.
                    callback.fail("申请失败");
                }
            }

            @Override
            protected void onPostExecute(Boolean t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void getLeaveList(final int start, final IReaveCallback<List<MJLeave>> callback) {
        // Requests one page of the user's own leaves. LeaveMyListRequest takes start as an int,
        // while getReviewList converts its start to a string for LeaveAuditRequest.
        new PriorityAsyncTask<Void, Void, List<MJLeave>>() {

            @Override
            protected List<MJLeave> doInBackground(Void... voids) throws RuntimeException {
                LeaveMyListRequest request = new LeaveMyListRequest();
                request.partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.start = start;
                return MemService.getInstance().getMyLeave(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MJLeave> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }


    public void updateLeave(final MJLeave leave, final IReaveCallback<Boolean> callback) {
        // Updates a leave with two service calls inside one task. First it calls updateLeave;
        // then, only if that returns true, it calls ageLeave to send the review state again.
        new PriorityAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) throws RuntimeException {
                LeaveUpdateRequest request = new LeaveUpdateRequest();
                request.auditing = leave.getReviewedId();
                request.days = leave.getDays();
                request.endTime = FrameUtil.fomatTime(leave.getEndTime());
                request.id = leave.getId();
                request.reason = leave.getReason();
                request.startTime = FrameUtil.fomatTime(leave.getStartTime());
                request.title = leave.getTitle();
                request.type = leave.getType();
                request.partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                // The task's result is this first flag alone. The ageLeave reply below is not
                // read, so success(true) says nothing about the review step.
                boolean isSucess = MemService.getInstance().updateLeave(request);
                if (isSucess) {

                    LeaveisCheckRequest checkRequest = new LeaveisCheckRequest();
                    checkRequest.id = leave.getId();
                    // The status comes from leave.getReviewed() and the auditor from
                    // leave.getReviewedId(), so both should be filled on the MJLeave before this
                    // runs.
                    checkRequest.type = leave.getReviewed();
                    checkRequest.auditing = leave.getReviewedId();
                    checkRequest.partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                    MemService.getInstance().ageLeave(checkRequest);
                }
                return isSucess;
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    // An exception from either service call ends here with the fixed
                    // update-failure message.
                    callback.fail("更新失败");
                }
            }

            @Override
            protected void onPostExecute(Boolean t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void getSchoolTeacher(final IReaveCallback<List<MjTeacher>> callback) {
        // Lists the teachers of the school stored under "schoolId". With no stored value, the
        // empty string is sent as the school number.
        new PriorityAsyncTask<Void, Void, List<MjTeacher>>() {

            @Override
            protected List<MjTeacher> doInBackground(Void... voids) throws RuntimeException {

                final String schoolno = SharedPreferencesUtils.getInstance().getString("schoolId", "");
                return MemService.getInstance().getSchoolTeacher(schoolno);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjTeacher> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void getReviewList(final int start, final IReaveCallback<List<MJLeave>> callback) {
        // Requests one page of the review list for the stored partyid. start is sent as a string,
        // so 20 becomes "20".
        new PriorityAsyncTask<Void, Void, List<MJLeave>>() {

            @Override
            protected List<MJLeave> doInBackground(Void... voids) throws RuntimeException {
                LeaveAuditRequest request = new LeaveAuditRequest();
                request.partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                request.start = String.valueOf(start);
                return MemService.getInstance().getReview(request);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MJLeave> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }


    public void getLeaveDailyList(final String leaveId, final IReaveCallback<List<MjLeaveDaily>> callback) {
        // Passes leaveId straight to getLeaveDaily and delivers the MjLeaveDaily list.
        new PriorityAsyncTask<Void, Void, List<MjLeaveDaily>>() {

            @Override
            protected List<MjLeaveDaily> doInBackground(Void... voids) throws RuntimeException {
                return MemService.getInstance().getLeaveDaily(leaveId);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjLeaveDaily> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    /**
     * 根据partyId获取Teacher对象
     *
     * @param partyId
     * @param callback
     */
    public void getTeacherInfo(final String partyId, final IReaveCallback<MjTeacher> callback) {
        // Unlike most lookups here, the partyId comes from the caller and not from stored
        // preferences, so any party id can be looked up.
        new PriorityAsyncTask<Void, Void, MjTeacher>() {

            @Override
            protected MjTeacher doInBackground(Void... voids) throws RuntimeException {
                return MemService.getInstance().getTeacherInfo(partyId);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(MjTeacher t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void getNotifyList(final int start, final IReaveCallback<List<MJLeave>> callback) {
        // Sends only the stored partyid to getNotifyList. The results are typed as MJLeave.
        new PriorityAsyncTask<Void, Void, List<MJLeave>>() {

            @Override
            protected List<MJLeave> doInBackground(Void... voids) throws RuntimeException {
                final String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                return MemService.getInstance().getNotifyList(partyId);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MJLeave> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void getWagesList(final int start, final IReaveCallback<List<MjWages>> callback) {
        // Sends only the stored partyid to getWagesList and delivers the list unchanged.
        new PriorityAsyncTask<Void, Void, List<MjWages>>() {

            @Override
            protected List<MjWages> doInBackground(Void... voids) throws RuntimeException {
                final String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                return MemService.getInstance().getWagesList(partyId);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjWages> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void getWagesInfo(final String id, final IReaveCallback<MjWages> callback) {
        // Fetches one MjWages by id, with no request object, and delivers it unchanged.
        new PriorityAsyncTask<Void, Void, MjWages>() {

            @Override
            protected MjWages doInBackground(Void... voids) throws RuntimeException {
                return MemService.getInstance().getWagesInfo(id);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(MjWages t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

    public void getNotifyListByLeaveID(final String leaveId, final IReaveCallback<List<MjTeacher>> callback) {
        // Returns the teachers linked to a leave id as MjTeacher objects. The leave id goes
        // straight to MemService.
        new PriorityAsyncTask<Void, Void, List<MjTeacher>>() {

            @Override
            protected List<MjTeacher> doInBackground(Void... voids) throws RuntimeException {
                return MemService.getInstance().getNotifyListByLeaveID(leaveId);
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callback != null) {
                    callback.fail("");
                }
            }

            @Override
            protected void onPostExecute(List<MjTeacher> t) {
                if (callback != null) {
                    callback.success(t);
                }
            }
        }.execute();
    }

}
