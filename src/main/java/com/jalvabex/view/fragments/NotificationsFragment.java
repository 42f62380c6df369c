/*
 * Shows the signed-in user's notifications from Firestore as a list, newest first, and sends a tap
 * on each one to the matching screen. onViewCreated builds the adapter over a list that the
 * snapshot listener in loadNotifications clears and refills in place, so the adapter and the
 * listener share one list object. A tap picks its action from the type string: likes and comments
 * open the post, follows open the sender's profile, and reports show a dialog before opening the
 * post. After any tap, the document is flagged seen. The listener's registration is kept so
 * onDestroyView can remove it before dropping the binding.
 */
package com.jalvabex.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvabex.R;
import com.jalvabex.adapters.NotificationAdp;
import com.jalvabex.databinding.FragmentNotificationsBinding;
import com.jalvabex.models.Notification;
import com.jalvabex.view.activities.ViewPostDetailActivity;
import com.jalvabex.view.activities.ViewUserProfile;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment {
    private FragmentNotificationsBinding binding;
    private FirebaseFirestore db;
    /**
     * This list is handed to the adapter once and never replaced, so the listener must clear and
     * refill this same object for the adapter to see new data.
     */
    private List<Notification> notificationList;
    private NotificationAdp adapter;
    /**
     * Stays null when no user is signed in, because loadNotifications then returns before adding a
     * listener; onDestroyView checks for this.
     */
    private ListenerRegistration registration;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentNotificationsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        db = FirebaseFirestore.getInstance();

        // Back button
        binding.back.setOnClickListener(v -> requireActivity().getSupportFragmentManager().popBackStack());

        // Setup RecyclerView
        notificationList = new ArrayList<>();
       // A type string other than the four handled cases matches no branch, so nothing opens, but
       // the notification is still marked seen.
       adapter = new NotificationAdp(notificationList, notification -> {
    // Handle click based on type
    switch (notification.getType()) {
        case "like":
        case "comment":
            openPost(notification);
            break;

        case "follow":
            openUserProfile(notification.getFromUserId());
            break;

        case "report":
            // A null or empty reason is replaced by fixed text, so the dialog never shows a bare
            // "Reason: ".
            String reason = (notification.getReason() != null && !notification.getReason().isEmpty()) 
                            ? notification.getReason() 
                            : "No reason provided";

            new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Post Reported")
                .setMessage("Reason: " + reason)
                .setPositiveButton("View Post", (dialog, i) -> {
                    // The seen flag is written as soon as the item is tapped, because
                    // markNotificationAsSeen runs right after show(), whichever button is chosen
                    // later.
                    openPost(notification); // Navigate to the reported post
                })
                .setNegativeButton("Dismiss", (dialog, i) -> dialog.dismiss())
                .setIcon(R.drawable.ic_warning)
                .show();
            break;
    }

    // Mark notification as seen
    markNotificationAsSeen(notification);
});



        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        loadNotifications();
    }

    private void loadNotifications() {
        String currentUserId = FirebaseAuth.getInstance().getUid();
        // With no uid there is no path to query, so the list stays empty and registration stays
        // null.
        if (currentUserId == null) return;

        // The listener fires once with the current set and again on every change. That includes
        // the seen flag written by markNotificationAsSeen, so every tap re-renders the list. It is
        // removed in onDestroyView, and a new view adds its own.
        registration = db.collection("notifications")
                .document(currentUserId)
                .collection("userNotifications")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .addSnapshotListener((value, error) -> {
                    if (error != null) {
                        Log.e("NotificationsFragment", "Error: ", error);
                        return;
                    }
                    if (value != null) {
                        // Each snapshot rebuilds the whole list, so deleted documents disappear
                        // and the order always follows the timestamp query.
                        notificationList.clear();
                        for (DocumentSnapshot doc : value.getDocuments()) {
                            // Documents that map to null are skipped rather than shown as blank
                            // rows.
                            Notification n = doc.toObject(Notification.class);
                            if (n != null) {
                                n.setDocId(doc.getId()); // Save Firestore docId for updating seen later
                                notificationList.add(n);
                            }
                        }
                        // A full refresh is used because the list was rebuilt from scratch, not
                        // edited item by item.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void markNotificationAsSeen(Notification notification) {
        String currentUserId = FirebaseAuth.getInstance().getUid();
        // The document id is set only by the snapshot listener, so a notification built any other
        // way has no path to update.
        if (currentUserId == null || notification.getDocId() == null) return;

        // Only the seen field is changed, and no completion listener is attached. The resulting
        // document change comes back through the snapshot listener.
        db.collection("notifications")
                .document(currentUserId)
                .collection("userNotifications")
                .document(notification.getDocId())
                .update("seen", true);
    }

    private void openPost(Notification notification) {
    String currentToken = FirebaseAuth.getInstance().getUid();

    // Check if postId is valid before parsing
    try {
         // This parse only checks the value, and its result is thrown away. "42" passes, while
         // "abc" or a null targetId throws NumberFormatException and ends with the toast.
         Integer.parseInt(notification.getTargetId());
    } catch (NumberFormatException e) {
        Toast.makeText(requireContext(), "Invalid post reference", Toast.LENGTH_SHORT).show();
        return;
    }

    Intent intent = new Intent(requireContext(), ViewPostDetailActivity.class);
    intent.putExtra("postId", Integer.parseInt(notification.getTargetId()));  
    // The owner token comes from the notification's toUserId. The viewer token is the signed-in
    // uid, which can be null.
    intent.putExtra("postOwnerToken", notification.getToUserId());
    intent.putExtra("postViewerToken", currentToken);
    startActivity(intent);
}

    private void openUserProfile(String userId) {
        Intent intent = new Intent(requireContext(), ViewUserProfile.class);
        intent.putExtra("profileToken", userId);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops snapshot delivery for this view; a newly created view adds its own listener
        // through onViewCreated.
        if (registration != null) registration.remove();
        binding = null;
    }
}
