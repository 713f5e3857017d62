// Stand-in for the Cloud Storage for Firebase Kotlin extensions (firebase-storage-ktx).
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

fun Firebase.storage(url: String): FirebaseStorage = FirebaseStorage.getInstance(url)
