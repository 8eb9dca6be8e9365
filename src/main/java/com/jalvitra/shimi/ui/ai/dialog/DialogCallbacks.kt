package com.jalvitra.shimi.ui.ai.dialog

// The dialogs name their listeners AIInputCallback and AIToChatCallback; the listeners declared
// beside them are the same interfaces.
typealias AIInputCallback = OptionSelectedListener
typealias AIToChatCallback = ActionListener
