package com.jalvitra.shimi.ui.dialog

import androidx.fragment.app.DialogFragment

/**
 * The invite-code dialog of the mine tab; binding a code (InviteCodeViewModel) belongs to the invite
 * job.
 */
class InviteCodeFragment : DialogFragment()
