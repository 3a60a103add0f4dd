/*
 * Each method builds the parameter map for one task API with the inherited api(name) and adds any
 * arguments. It then hands the map, the answer class and the caller's callback to the inherited
 * send. Nothing is kept between calls, and the outcome reaches only the callback that was passed
 * in.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskCenterVo;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;
import com.sy277.app.core.data.model.community.task.TryGameListVo;

import java.util.TreeMap;

/**
 * Task repository: the task centre's statuses, the sign-in strip and signing in, the daily and
 * rookie tasks, claiming a task's points or a rookie reward, and the games to try.
 */
public class TaskRepository extends BaseRepository {

    /** The games the task centre offers to try. */
    public void a(RequestCallback callback) {
        send(api("task_try_list"), TryGameListVo.class, callback);
    }

    /** The sign-in strip. */
    public void b(RequestCallback callback) {
        send(api("task_sign_info"), TaskSignInfoVo.class, callback);
    }

    /** Signs today in. */
    public void d(RequestCallback callback) {
        send(api("task_sign"), BaseVo.class, callback);
    }

    /** The rookie tasks. */
    public void e(RequestCallback callback) {
        send(api("task_newbie_list"), TaskItemVo.class, callback);
    }

    /** The daily tasks. */
    public void f(RequestCallback callback) {
        send(api("task_daily_list"), TaskItemVo.class, callback);
    }

    /** The task centre's statuses. */
    public void g(RequestCallback callback) {
        send(api("task_center"), TaskCenterVo.class, callback);
    }

    /** Claims a finished task's points. */
    public void a(int tid, RequestCallback callback) {
        TreeMap<String, String> params = api("task_reward");
        // The task id travels as decimal text, so tid 7 becomes "7"; no range check is made here.
        params.put("tid", String.valueOf(tid));
        send(params, BaseVo.class, callback);
    }

    /** Claims a "learn about" rookie task's reward (tid 4, 5). */
    public void b(int tid, RequestCallback callback) {
        TreeMap<String, String> params = api("task_level_reward");
        // Same shape as the points claim but sent to task_level_reward. The tid is passed through
        // unchecked, so the caller decides which rookie task it names.
        params.put("tid", String.valueOf(tid));
        send(params, BaseVo.class, callback);
    }
}
