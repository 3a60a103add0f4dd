package com.bytedance.bdtracker;

/** The app-wide view model's repository (AppViewModel): the base requests only. */
public class AppRepository extends BaseRepository {
}
