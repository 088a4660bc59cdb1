/*
 * Public entry point for meeting operations, kept as a process-wide singleton bound to a
 * CoreManager. Each operation first validates its arguments. On bad input it posts a matching
 * error task to run after 500 ms, but only when a listener was given. On good input it forwards
 * the call to the CoreManager's meeting manager. If the CoreManager or its meeting manager is
 * missing, it logs and calls the listener directly with error 170012. create must run before use,
 * and release drops both the singleton and its CoreManager reference.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.core.CoreManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

public class MeetingManagerImpl implements ECMeetingManager {

    private static final String TAG = "ECSDK." + MeetingManagerImpl.class.getSimpleName();
    /**
     * Replaced on every create and cleared by release. Every method rechecks it, and its meeting
     * manager, for null before forwarding.
     */
    private CoreManager coreManager;
    /**
     * Built lazily by create and set back to null by release, so the next create builds a new
     * instance.
     */
    private static MeetingManagerImpl instance = null;

    private MeetingManagerImpl(CoreManager manager) {
        coreManager = manager;
    }

    /**
     * Throws IllegalArgumentException on null. Otherwise it returns the same instance on every
     * call until release, rebound to the newest CoreManager passed in.
     */
    public static ECMeetingManager create(CoreManager coreManager) {

        if(coreManager == null) {
            throw new IllegalArgumentException("create Meeting interface error , mCoreManager null");
        }

        if(instance == null) {
            instance = new MeetingManagerImpl(coreManager);
        }

        instance.coreManager = coreManager; //每次初始化更新一下
        return instance;
    }

    /**
     * Clearing coreManager before dropping the instance means a caller still holding the old
     * reference falls into the CoreManager-null branch rather than using a stale core.
     */
    public static void release() {
        ECLog.info(TAG, "MeetingCoreImpl release");
        if(instance != null) {
            instance.coreManager = null;
            instance = null;
        }
    }
    @Override
    public void controlMicInInterPhoneMeeting(String meetingNo, ECMeetingManager.OnControlMicInInterPhoneListener listener) {
        // Only the meeting number is checked here. A null listener is tolerated on this path.
        if(ECPlatformUtils.isEmpty(meetingNo)) {
            ECLog.error(TAG, "control InterPhone meeting mic error , meetingNo %s ", meetingNo);
            if(listener != null) {
                // The error reaches the listener through a task posted with a 500 ms delay, not
                // inline. All the argument checks below follow this pattern.
                ECHandlerHelper.postDelayedRunnOnUI(new MicControlErrorTask(this, listener), 500L);
            }

        } else if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
            this.coreManager.getMeetingManager().controlMic(meetingNo, listener);
        }else {
            ECLog.error(TAG, "SDK interface access error ,CoreManager null");
            // Unlike the invalid-argument path, this branch calls the listener immediately, with
            // no null check, and uses the code-only form of createError.
            listener.onControlMicState(ECPlatformUtils.createError(170012), null);
        }
    }

    @Override
    public void createInterPhoneMeeting(String[] members, ECMeetingManager.OnCreateOrJoinMeetingListener listener) {
        // The whole member array is judged by ECPlatformUtils.isEmpty. Individual entries are not
        // inspected here.
        if(ECPlatformUtils.isEmpty(members)) {
            ECLog.error(TAG, "create InterPhone meeting error , members %s " , ECPlatformUtils.join(members, ","));
            if(listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new CreateMeetingErrorTask(this, listener), 500L);
            }

        } else if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
            this.coreManager.getMeetingManager().createInterPhoneMeeting(members, listener);
        }else {
            ECLog.error(TAG, "SDK interface access error ,CoreManager null");
            listener.onCreateOrJoinMeeting(ECPlatformUtils.createError(170012), null);
        }
    }

    @Override
    public void createMultiMeetingByType(ECMeetingManager.ECCreateMeetingParams meetingParams, ECMeetingManager.ECMeetingType meetingType, ECMeetingManager.OnCreateOrJoinMeetingListener listener) {
        // Only the params object is checked. A null meetingType is passed through to the core
        // meeting manager.
        if(meetingParams == null) {
            ECLog.error(TAG, "create multi meeting error , params [ %s ] , meetingType %s" , meetingParams, meetingType);
            if(listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new CreateMultiMeetingErrorTask(this, listener), 500L);
            }

        } else if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
            this.coreManager.getMeetingManager().createMultiMeetingByType(meetingParams, meetingType, listener);
        }else {
            ECLog.error(TAG, "SDK interface access error ,CoreManager null");
            listener.onCreateOrJoinMeeting(ECPlatformUtils.createError(170012), null);
        }
    }

    @Override
    public void deleteMultiMeetingByType(ECMeetingManager.ECMeetingType meetingType, String meetingNo, ECMeetingManager.OnDeleteMeetingListener listener) {
        // Both the meeting number and the type are required. The core call takes meetingNo before
        // meetingType, the reverse of this method's parameter order.
        if(!ECPlatformUtils.isEmpty(meetingNo) && meetingType != null) {
            if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
                this.coreManager.getMeetingManager().deleteMultiMeetingByType(meetingNo, meetingType, listener);
            }else {
                ECLog.error(TAG, "SDK interface access error ,CoreManager null");
                // This failure passes meetingNo to the listener, whereas DeleteMeetingErrorTask
                // passes null.
                listener.onMeetingDismiss(ECPlatformUtils.createError(170012), meetingNo);
            }
        } else {
            ECLog.error(TAG, "del meeting error , meetingNo %s , meetingType %s", meetingNo, meetingType);
            if(listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new DeleteMeetingErrorTask(this, listener), 500L);
            }

        }
    }
    @Override
    public boolean exitMeeting(ECMeetingType meetingType) {
        if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
            return coreManager.getMeetingManager().exitMeeting(meetingType);
        }
        ECLog.error(TAG, "SDK interface access error ,CoreManager null");
        return false;
    }

    @Override
    public void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean force, ECMeetingManager.OnInviteMembersJoinToVoiceMeetingListener listener) {
        // Needs a non-empty meeting number and a non-empty member list. force is forwarded
        // unchanged.
        if(!ECPlatformUtils.isEmpty(meetingNo) && !ECPlatformUtils.isEmpty(members)) {

            if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
                this.coreManager.getMeetingManager().inviteMembersJoinToVoiceMeeting(meetingNo, members, force, listener);
            } else {
                ECLog.error(TAG, "SDK interface access error ,CoreManager null");
                // The failure callback carries the meeting number, so the listener can tell which
                // invitation failed.
                listener.onInviteMembersJoinToChatroom(ECPlatformUtils.createError(170012), meetingNo);
            }
        } else {
            ECLog.error(TAG, "join meeting error , meetingNo %s , members [%s]", meetingNo, ECPlatformUtils.join(members, ","));
            if(listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new InviteMembersErrorTask(this, listener), 500L);
            }

        }
    }

    @Override
    public void joinMeetingByType(String meetingNo, String password, ECMeetingManager.ECMeetingType meetingType, ECMeetingManager.OnCreateOrJoinMeetingListener listener) {
        // The password is not validated and may be null or empty. Only the meeting number and type
        // are required.
        if(!ECPlatformUtils.isEmpty(meetingNo) && meetingType != null) {
            if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
                this.coreManager.getMeetingManager().joinMeetingByType(meetingNo, password, meetingType, listener);
            } else {
                ECLog.error(TAG, "SDK interface access error ,CoreManager null");
                listener.onCreateOrJoinMeeting(ECPlatformUtils.createError(170012), null);
            }
        } else {
            ECLog.error(TAG, "join meeting error , meetingNo %s , meetingType %s", meetingNo, meetingType);
            if(listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new JoinMeetingErrorTask(this, listener), 500L);
            }

        }
    }

    @Override
    public void listAllMultiMeetingsByType(String keywords, ECMeetingManager.ECMeetingType meetingType, ECMeetingManager.OnListAllMeetingsListener<? extends ECMeeting> listener) {
        // Keywords may be null or empty. Only meetingType is checked.
        if(meetingType == null) {
            ECLog.error(TAG, "query meetings error , keywords %s , meetingType %s" , keywords, meetingType);
            if(listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new ListMeetingsErrorTask(this, listener), 500L);
            }

        } else if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {

            this.coreManager.getMeetingManager().listAllMultiMeetingsByType(keywords, meetingType, listener);
        } else {
            ECLog.error(TAG, "SDK interface access error ,CoreManager null");
            listener.onListAllMeetings(ECPlatformUtils.createError(170012), null);
        }
    }

    @Override
    public void queryMeetingMembersByType(String meetingNo, ECMeetingManager.ECMeetingType meetingType, ECMeetingManager.OnQueryMeetingMembersListener listener) {
        // Both the meeting number and the type are required. The core call takes them in the same
        // order as this method.
        if(!ECPlatformUtils.isEmpty(meetingNo) && meetingType != null) {
            if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
                this.coreManager.getMeetingManager().queryMeetingMembersByType(meetingNo, meetingType, listener);
            } else {
                ECLog.error(TAG, "SDK interface access error ,CoreManager null");
                listener.onQueryMeetingMembers(ECPlatformUtils.createError(170012), null);
            }
        } else {
            ECLog.error(TAG, "query meeting members error , meetingNo %s , meetingType %s" , meetingNo, meetingType);
            if(listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new QueryMembersErrorTask(this, listener), 500L);
            }

        }
    }

    @Override
    public void releaseMicInInterPhoneMeeting(String meetingNo, ECMeetingManager.OnReleaseMicInInterPhoneListener listener) {
        // Mirrors controlMicInInterPhoneMeeting: only the meeting number is checked, and it is
        // forwarded to releaseMic.
        if(ECPlatformUtils.isEmpty(meetingNo)) {
            ECLog.error(TAG, "release InterPhone meeting mic error , meetingNo %s ", meetingNo);
            if(listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new ReleaseMicErrorTask(this, listener), 500L);
            }
        } else if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
            this.coreManager.getMeetingManager().releaseMic(meetingNo, listener);
        }else {
            ECLog.error(TAG, "SDK interface access error ,CoreManager null");
            // The release listener receives only an error, with no meeting number.
            listener.onReleaseMicState(ECPlatformUtils.createError(170012));
        }
    }

    @Override
    public void removeMemberFromMultiMeetingByType(ECMeetingManager.ECMeetingType meetingType, String meetingNo, String member, boolean notifyMember, ECMeetingManager.OnRemoveMemberFromMeetingListener listener) {
        // The meeting number, type and member are all required. notifyMember is forwarded
        // unchanged.
        if(!ECPlatformUtils.isEmpty(meetingNo) && meetingType != null && !ECPlatformUtils.isEmpty(member)) {
            if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
                this.coreManager.getMeetingManager().removeMemberFromMultiMeetingByType(meetingNo, meetingType, member, notifyMember, listener);
            } else {
                ECLog.error(TAG, "SDK interface access error ,CoreManager null");
                // This failure reports the member that was to be removed, whereas
                // RemoveMemberErrorTask reports null.
                listener.onRemoveMemberFromMeeting(ECPlatformUtils.createError(170012), member);
            }
        } else {
            ECLog.error(TAG, "del meeting error , meetingNo %s , meetingType %s , removeMember %s ", meetingNo, meetingType, member);
            if(listener != null) {
                ECHandlerHelper.postDelayedRunnOnUI(new RemoveMemberErrorTask(this, listener), 500L);
            }

        }
    }

    @Override
    public void setOnMeetingListener(OnMeetingListener onMeetingListener) {

        // Without a CoreManager the listener is only logged and dropped, not kept for later, so
        // calling this before create or after release has no effect.
        if(this.coreManager != null && this.coreManager.getMeetingManager() != null) {
            this.coreManager.getMeetingManager().setListener(onMeetingListener);
        } else {
            ECLog.error(TAG, "SDK interface access error ,CoreManager null");
        }
    }
}
