package me.CyraTo.kingdom.chat;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

public class SetupChat {
	public static Chat chat = null;
	// True once Vault's chat has been found
	public static boolean VaultEnabeld = false;

	/**
	 * Looks up Vault's chat with the services manager. Without Vault, chat is left as it is.
	 */
	public static void setupChat() {
		RegisteredServiceProvider<Chat> rsp = Bukkit.getServer().getServicesManager().getRegistration(Chat.class);
		if (rsp != null) {
			chat = rsp.getProvider();
		}
		// Set from chat itself, so a provider found by an earlier call still counts as enabled.
		VaultEnabeld = chat != null;
	}
}
