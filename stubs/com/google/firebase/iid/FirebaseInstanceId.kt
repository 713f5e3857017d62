// Stand-in for Firebase Instance ID (firebase-iid, which needs Google's FCM server): a random token for this device,
// made once per process.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

interface InstanceIdResult {
    val token: String
}

class FirebaseInstanceId private constructor() {
    private val result = object : InstanceIdResult {
        // New each process, while real Instance ID tokens survive app restarts.
        override val token = UUID.randomUUID().toString()
    }

    val instanceId: Task<InstanceIdResult> get() = Tasks.forResult(result)

    companion object {
        private val instance = FirebaseInstanceId()
        @JvmStatic fun getInstance() = instance
    }
}
