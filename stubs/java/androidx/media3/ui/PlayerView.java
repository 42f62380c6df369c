// Stand-in for media3 UI (PlayerView): a black frame holding the app's controller layout, its play and pause buttons wired to the player.
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int controller = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("controller_layout_id".equals(attrs.getAttributeName(i))) controller = attrs.getAttributeResourceValue(i, 0);
        }
        if (controller == 0) controller = resource("exo_player_control_view", "layout");
        if (controller == 0) return;
        LayoutInflater.from(context).inflate(controller, this);
        onClick("exo_play", true);
        onClick("exo_pause", false);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    private int resource(String name, String type) {
        return getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    private void onClick(String idName, boolean play) {
        int id = resource(idName, "id");
        View button = id != 0 ? findViewById(id) : null;
        if (button != null) button.setOnClickListener(v -> {
            // Play only sets playWhenReady, so an idle player stays idle; the library's play
            // button also prepares an idle player and restarts an ended one.
            if (player != null) player.setPlayWhenReady(play);
        });
    }
}
