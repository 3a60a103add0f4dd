/*
 * Describes a task centre row built in app code: an icon resource, three texts and a status, all
 * fixed at construction.
 */
package com.sy277.app.core.data.model.community.task;

/** One entry of the task centre list: a local model, not a server answer. */
public class TaskInfoVo {
    /**
     * An int resource id, unlike the server task's task_icon string.
     */
    private final int iconRes;
    private final String taskTitle;
    private final String taskDescription;
    private final String taskTag;
    /**
     * These status codes differ from TaskItemVo's task_status, so the two cannot be used in place
     * of each other.
     */
    private final int taskStatus;

    public TaskInfoVo(int iconRes, String taskTitle, String taskDescription, String taskTag, int taskStatus) {
        this.iconRes = iconRes;
        this.taskTitle = taskTitle;
        this.taskDescription = taskDescription;
        this.taskTag = taskTag;
        this.taskStatus = taskStatus;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public String getTaskTag() {
        return taskTag;
    }

    /** 0 not done, 1 done, -1 open to join. */
    public int getTaskStatus() {
        return taskStatus;
    }
}
