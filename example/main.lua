-- A Corona app's main.lua: requires the three ad plug-ins, calls each of their functions and prints
-- every event that their listeners get. README.md tells how to run it.

local function listener(event)
    local keys = {}
    for key in pairs(event) do
        keys[#keys + 1] = key
    end
    table.sort(keys)
    local fields = {}
    for _, key in ipairs(keys) do
        fields[#fields + 1] = key .. "=" .. tostring(event[key])
    end
    print("event: {" .. table.concat(fields, ", ") .. "}")
end

local heyzap = require "RalbeVia.ads.heyzap"
print("heyzap.init:", heyzap.init("heyzap", "example-app", listener))
for _, tag in ipairs({ "menu", "level" }) do
    heyzap.fetch("interstitial", tag)
    heyzap.show("interstitial", tag)
    heyzap.show("video", tag) -- not fetched: it fails to show
end
heyzap.fetch("incentivized")
heyzap.show("incentivized")
heyzap.hide()

local adcolony = require "plugin.adcolony"
adcolony.init("example-app", { "zone1", "zone2" }, listener, "version:1.0,store:google")
for _, zone in ipairs({ "zone1", "zone2", "zone3" }) do
    print("adcolony.isVideoReady(" .. zone .. "):", adcolony.isVideoReady(zone))
end
adcolony.show("zone1", false)
adcolony.show("zone2", true, false, false)

local applovin = require "plugin.applovin"
print("applovin.init:", applovin.init())
print("applovin.showInterstitial:", applovin.showInterstitial())
print("applovin.showBanner:", applovin.showBanner())
