// Stand-in for the Cloud Firestore Kotlin extensions (firebase-firestore-ktx): the in-memory database and toObject<T>().
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

inline fun <reified T> DocumentSnapshot.toObject(): T? = toObject(T::class.java)
