/*
 * Lays out the ringtone list as one sequence: a "none" row, the system ringtones, the custom
 * ringtones, an add row while the custom list is under its cap, and a blank invisible last row.
 * Taps set selectedAudioId and notify RingtoneListener. As rows are bound, the checked row's
 * adapter position is stored in selectedPosition, and getSelectedRingtone maps that back to a
 * bean. onTouch keeps the last press point so a long press on a custom row can report where it
 * happened. toListIndex and toAdapterPosition convert between list indexes and adapter positions.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.AudioRingtoneAdjustBean;

import java.util.ArrayList;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.RingtoneViewHolder> implements View.OnTouchListener {
    private RingtoneListener listener;

    private ArrayList<AudioRingtoneAdjustBean> systemRingtones;
    private ArrayList<AudioRingtoneAdjustBean> customRingtones;
    private String selectedAudioId;
    /**
     * Written only while the checked row is being bound, so it is only as current as that row's
     * last bind.
     */
    private int selectedPosition;

    /**
     * Sets the custom-ringtone cap used in getItemCount: 20 when this is 0, otherwise 10.
     */
    private int ringtoneType;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on a custom row, passed on with a long press.
     */
    private float touchRawX;
    private float touchRawY;

    public RingtoneAdapter(ArrayList<AudioRingtoneAdjustBean> systemRingtones, ArrayList<AudioRingtoneAdjustBean> customRingtones, String selectedAudioId, int ringtoneType, RingtoneListener listener) {
        this.systemRingtones = systemRingtones;
        this.customRingtones = customRingtones;
        this.selectedAudioId = selectedAudioId;
        this.ringtoneType = ringtoneType;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int totalCount = systemRingtones.size() + customRingtones.size();

        // Example with type 0, 3 system and 2 custom ringtones: 2 < 20, so there are 8 rows.
        // Position 0 is none, 1-3 are system, 4-5 are custom, 6 is add and 7 is blank. With type 1
        // and 10 custom ringtones the count is 3 + 10 + 2, and the only type-3 row is the blank
        // one.
        int customRingtoneMaxCount = ringtoneType != 0 ? 10 : 20;
        if (customRingtones.size() < customRingtoneMaxCount) {
            // item "none", item "add" and a trailing blank item
            return totalCount + 3;
        }

        // item "none" and a trailing blank item
        return totalCount + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is none, 1 is system, 2 is custom and 3 is add or blank. Both trailing rows share
        // type 3, and onBindViewHolder tells them apart by position.
        if (position == 0) {
            return 0;
        } else if (position < systemRingtones.size() + 1) {
            return 1;
        } else if (position < systemRingtones.size() + customRingtones.size() + 1) {
            return 2;
        } else {
            return 3;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
        }
        // Returning false lets the click and long-click listeners still receive the gesture.
        return false;
    }

    /**
     * Returns null for the "none" row and for any position outside both lists.
     */
    public AudioRingtoneAdjustBean getSelectedRingtone() {
        if (selectedPosition == 0) {
            return null;
        } else if (getItemViewType(selectedPosition) == 1) {
            return systemRingtones.get(toListIndex(0, selectedPosition));
        } else if (getItemViewType(selectedPosition) == 2) {
            return customRingtones.get(toListIndex(1, selectedPosition));
        }
        return null;
    }

    /**
     * Redraws nothing by itself; check marks and selectedPosition change only when rows are bound
     * again.
     */
    public void setSelectedAudioId(String id) {
        selectedAudioId = id;
    }

    @NonNull
    @Override
    public RingtoneViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView;
        // The add row and the blank row both use the add layout.
        if (viewType != 3) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_setting_alarm_ringtone_item, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_add_ringtone, viewGroup, false);
        }
        return new RingtoneViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RingtoneViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == 3) {
            // The last position is always the blank row, made invisible and given no click. Any
            // earlier type-3 row is the add row.
            if (position >= getItemCount() - 1) {
                holder.itemView.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onAddRingtone();
                        }
                    }
                });
            }
            return;
        }

        if (viewType == 0) {
            holder.nameText.setText(R.string.common_none);

            // "0" marks the "none" choice, and the click below sets it.
            if (selectedAudioId.equals("0")) {
                selectedPosition = 0;
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The change is made only when a listener exists. Nothing is rebound here,
                        // so the check mark moves only when rows are bound again.
                        selectedAudioId = "0";
                        listener.onSystemSelected();
                    }
                }
            });
            return;
        }

        if (viewType == 1) {
            // System rows start at position 1: position 2 is system index 1.
            final int listIndex = toListIndex(0, position);

            holder.typeIcon.setVisibility(View.GONE);

            AudioRingtoneAdjustBean ringtoneAdjustBean = systemRingtones.get(listIndex);
            holder.nameText.setText(ringtoneAdjustBean.getAudioName());

            if (!TextUtils.isEmpty(selectedAudioId)) {
                if (ringtoneAdjustBean.getAudioID().equals(selectedAudioId)) {
                    // getAdapterPosition gives the holder's current position, which
                    // getSelectedRingtone later maps back through getItemViewType.
                    selectedPosition = holder.getAdapterPosition();
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // An entry with an empty ID still becomes selectedAudioId but is not
                        // reported to the listener.
                        selectedAudioId = systemRingtones.get(listIndex).getAudioID();
                        if (!TextUtils.isEmpty(selectedAudioId)) {
                            listener.onRingtoneClick(0, listIndex);
                        }
                    }
                }
            });
        } else if (viewType == 2) {
            // With 3 system ringtones, position 4 is custom index 0.
            final int listIndex = toListIndex(1, position);

            AudioRingtoneAdjustBean ringtoneAdjustBean = customRingtones.get(listIndex);
            holder.nameText.setText(ringtoneAdjustBean.getAudioName());

            if (!TextUtils.isEmpty(selectedAudioId)) {
                if (ringtoneAdjustBean.getAudioID().equals(selectedAudioId)) {
                    selectedPosition = holder.getAdapterPosition();
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }

            holder.typeIcon.setVisibility(View.VISIBLE);
            // Audio type 4 gets the cloud icon and type 2 the SD card icon. For any other type the
            // icon is hidden but keeps its space, since INVISIBLE is used rather than GONE.
            switch (ringtoneAdjustBean.getAudioType()) {
                case 4:
                    holder.typeIcon.setImageResource(R.drawable.audio_cloud);
                    break;
                case 2:
                    holder.typeIcon.setImageResource(R.drawable.audio_sdcard);
                    break;
                default:
                    holder.typeIcon.setVisibility(View.INVISIBLE);
            }

            // Only custom rows record the press point, because only they handle long presses.
            holder.itemView.setOnTouchListener(this);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        selectedAudioId = customRingtones.get(listIndex).getAudioID();
                        if (!TextUtils.isEmpty(selectedAudioId)) {
                            listener.onRingtoneClick(1, listIndex);
                        }
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        // Returning true consumes the long press, so no click follows it.
                        listener.onRingtoneLongPress(listIndex, view, (int) touchRawX, (int) touchRawY);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public class RingtoneViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView selectedIcon;
        ImageView typeIcon;

        private RingtoneViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_cloud_voice_data_tv);
            selectedIcon = itemView.findViewById(R.id.item_cloud_voice_selected_iv);
            typeIcon = itemView.findViewById(R.id.item_cloud_voice_custom_type);
        }
    }

    public interface RingtoneListener {

        void onSystemSelected();

        void onRingtoneClick(int type, int position);

        void onRingtoneLongPress(int position, View view, int rawX, int rawY);

        void onAddRingtone();
    }

    // type 0 is the system list, any other type the custom list
    private int toListIndex(int type, int position) {
        // For example, with 3 system ringtones, position 5 gives custom index 1 and position 2
        // gives system index 1.
        if (type == 0) {
            return position - 1;
        }

        return position - systemRingtones.size() - 1;
    }

    public int toAdapterPosition(int type, int position) {
        // -1 for either argument maps to position 0, the "none" row. With 3 system ringtones,
        // custom index 1 maps to 3 + 1 + 1 = 5.
        if (type == -1 || position == -1) {
            return 0;
        } else if (type == 0) {
            return position + 1;
        }

        return systemRingtones.size() + position + 1;
    }
}
