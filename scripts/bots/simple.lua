-- The plainest bot script: RoomBot hands it every chat line the bot hears.
function onChat(bot, from, text)
end
